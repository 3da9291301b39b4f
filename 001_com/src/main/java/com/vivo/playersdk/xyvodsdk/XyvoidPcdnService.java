/*
 * Wraps the native XYVodSDK as a PCDNService. start loads and initializes the SDK once, guarded by
 * a static flag that every instance shares. stop clears XYVodSDK.isRunning, cancels the stats
 * timer, releases the SDK and clears the flag, so the next start initializes again. getProxyUrl
 * rewrites URLs only while the SDK reports it is running. reportInfo decodes the SDK's JSON info
 * string and forwards the CDN and peer download figures to PCdnSdkManager. Native failures are
 * caught throughout and leave the call's default result.
 */
package com.vivo.playersdk.xyvodsdk;

import android.util.Log;

import com.onething.xyvod.XYVodSDK;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.JsonUtils;

import java.util.Timer;

public class XyvoidPcdnService implements PCDNService {

    private static final String TAG = "XyvoidPcdnService";
    private static Boolean isLoaded;
    /**
     * Static, so one start or stop affects every instance.
     */
    private static boolean isStarted;

    /**
     * Returns -1 if the native library fails to load or init throws, and otherwise init's own
     * result. XYVodSDK.startStatsTimer() runs only when init returned 0.
     */
    private int initXYVodSdk() {
        int s = -1;
        try {
            System.loadLibrary("xyvodsdk");
        } catch (Throwable e) {
            Log.e("XYVodSDK", "load 'libxyvodsdk.so' failed: " + e);
            return s;
        }

        try {
            s = XYVodSDK.init("");
        } catch (Throwable e) {
            //ignore
        }

        if (s == 0) {
            XYVodSDK.startStatsTimer();
        }
        return s;
    }


    @Override
    public int start() {
        // The flag is set even when init fails, so a failed init is not retried until stop runs;
        // start returns 1 either way.
        if (!isStarted) {
            int r = initXYVodSdk();
            BBKLog.i(TAG, "initXYVodSdk : " + r);
            isStarted = true;
        }
        return 1;
    }

    @Override
    public void stop() {
        // Cleared first so getProxyUrl stops rewriting before the SDK is released.
        XYVodSDK.isRunning = false;

        Timer timer = XYVodSDK.statsTimer;
        if (timer != null) {
            timer.cancel();
            XYVodSDK.statsTimer = null;
        }

        int s = -1;
        try {
            s = XYVodSDK.release();
        } catch (Throwable e) {
            //ignore
        }
        // Reset after release whether or not release threw, so start will load and init again.
        isStarted = false;
        BBKLog.i(TAG, "releaseXYVodSdk : " + s);
    }

    @Override
    public void onNetworkChange(int nwt) {
        try {
            XYVodSDK.networkChanged(nwt);
        } catch (Throwable e) {
            //ignore
        }
    }

    @Override
    public boolean supportSniffer() {
        return true;
    }

    @Override
    public String getProxyUrl(String originalUrl) {

        // URLs are rewritten only while XYVodSDK.isRunning is true. Any throwable keeps the original URL.
        if (XYVodSDK.isRunning) {
            try {
                String host = "";
                String url = XYVodSDK.playUrlRewrite(originalUrl, 2, 0);
                if (originalUrl.startsWith("http://")) {
                    host = originalUrl.substring(7);
                } else if (originalUrl.startsWith("https://")) {
                    host = originalUrl.substring(8);
                }
                if (host.length() > 0) {
                    int i = host.indexOf('/');
                    if (i > 0) {
                        host = host.substring(0, i);
                    }
                    synchronized (XYVodSDK.class) {
                    }
                }
                originalUrl = url;
            } catch (Throwable e) {
                //ignore
            }
        }
        return originalUrl;
    }

    @Override
    public void reportInfo(String key, String info) {
        String downloadInfo = "";
        try {
            downloadInfo = XYVodSDK.getInfoString(info);
        } catch (Throwable e) {
            //ignore
        }
        // If getInfoString throws, decode still runs on the empty default; flow info is forwarded
        // only when decode yields a bean.
        XYVodSDKIInfoBean decode = JsonUtils.decode(downloadInfo, XYVodSDKIInfoBean.class);
        if (decode != null) {
            PCdnSdkManager.getInstance().setFlowInfo(decode.downCdn, decode.downPeer, key);
        }
    }

}
