package com.onething.xyvod;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for the P2P/PCDN video acceleration SDK (native, not served). It accelerates nothing:
 * a play URL is handed back unchanged and the traffic info reports no CDN or peer bytes. It keeps
 * the SDK's lifecycle (init, running flag, stats timer, release) so the app's service can drive it.
 */
public class XYVodSDK {
    /** The SDK was started and rewrites URLs. */
    public static volatile boolean isRunning;
    /** Periodic stats task while running. */
    public static Timer statsTimer;
    private static volatile boolean initialized;
    private static int networkType;

    public static synchronized int init(String config) {
        initialized = true;
        return 0;
    }

    /** Starts the running state and its periodic stats task. */
    public static synchronized void startStatsTimer() {
        if (!initialized) {
            return;
        }
        isRunning = true;
        if (statsTimer == null) {
            statsTimer = new Timer("xyvod-stats", true);
            statsTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1000L, 10000L);
        }
    }

    public static synchronized int release() {
        initialized = false;
        isRunning = false;
        return 0;
    }

    public static void networkChanged(int type) {
        networkType = type;
    }

    /** No peer network: the URL is played as it is. */
    public static String playUrlRewrite(String url, int mode, int flags) {
        return url;
    }

    /** Traffic of a playback: nothing came from CDN nodes or peers through the SDK. */
    public static String getInfoString(String key) {
        return "{\"downCdn\":0,\"downPeer\":0,\"network\":" + networkType + "}";
    }
}
