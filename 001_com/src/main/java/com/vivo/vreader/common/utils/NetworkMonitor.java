/*
 * Keeps a process-wide record of the coarse network type and tells registered listeners when
 * connectivity changes. The singleton computes the type and registers a system network callback
 * when it is first created. Each onAvailable or onLost posts one shared task to the main thread,
 * which recomputes the type and calls every listener there. unregisterNetworkCallback stops the
 * events, and the next getInstance registers a fresh callback.
 */
package com.vivo.vreader.common.utils;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 该类判断WIFI、移动网络在何种状态下可用
 */
public class NetworkMonitor {
    /**
     * Callers add and remove listeners directly. Iteration works on a snapshot, so a listener may
     * remove itself inside onNetworkChanged.
     */
    public CopyOnWriteArraySet<NetworkChangeListener> listeners =
            new CopyOnWriteArraySet<NetworkChangeListener>();
    /**
     * 2 for Wi-Fi, 1 for mobile, 0 for neither; only updateNetworkType writes it.
     */
    public int networkType;
    public ConnectivityManager connectivityManager;
    public ConnectivityManager.NetworkCallback networkCallback;

    public interface NetworkChangeListener {
        void onNetworkChanged();
    }

    /**
     * Runs once, when InstanceHolder is first initialized.
     */
    private NetworkMonitor() {
        updateNetworkType();
        registerNetworkCallback();
    }

    /**
     * Registers the system network callback unless one is registered.
     */
    public synchronized void registerNetworkCallback() {
        // A non-null callback marks the registered state, so repeated calls do not register twice.
        if (networkCallback != null) {
            return;
        }
        try {
            connectivityManager =
                    AdSdkUtils.getCoreContext()
                            .getSystemService(ConnectivityManager.class);
            // If the service is unavailable, networkCallback stays null and the next getInstance
            // tries again.
            if (connectivityManager != null) {
                networkCallback = new ConnectionCallback();
                NetworkRequest networkRequest = new NetworkRequest.Builder().build();
                connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The JVM initializes this holder class once, on first use, so the monitor is created lazily
     * without explicit locking.
     */
    public static class InstanceHolder {
        public static NetworkMonitor INSTANCE = new NetworkMonitor();
    }

    public static class ConnectionCallback extends ConnectivityManager.NetworkCallback {
        public static final int STATE_INIT = 0;
        private static final int STATE_AVAILABLE = 0x80001;
        private static final int STATE_LOST = 0x80003;

        public int networkState = 0x80000;

        private ConnectionCallback() {}

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            VivoLog.debug("ConnectChangeManager", "onAvailable =" + network);
            if (networkState != STATE_AVAILABLE) {
                networkState = STATE_AVAILABLE;
            }
            // System callbacks arrive off the main thread. Posting moves the type refresh and the
            // listener calls onto the main thread, and every event posts the same task again.
            ThreadManager.getInstance().postToMainThread(
                    NetworkMonitor.CleanupTask.INSTANCE);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            VivoLog.debug("ConnectChangeManager", "onLost =" + network);
            if (networkState != STATE_LOST) {
                networkState = STATE_LOST;
            }
            ThreadManager.getInstance().postToMainThread(
                    NetworkMonitor.CleanupTask.INSTANCE);
        }
    }

    /**
     * The shared monitor. Its system callback is registered again if it was unregistered.
     */
    public static NetworkMonitor getInstance() {
        // Cheap after the first call, since registration returns at once while a callback is held.
        NetworkMonitor monitor = InstanceHolder.INSTANCE;
        monitor.registerNetworkCallback();
        return monitor;
    }

    /**
     * Stops listening for network changes until the next getInstance.
     */
    public synchronized void unregisterNetworkCallback() {
        if (connectivityManager != null && networkCallback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared even when unregistering throws, so the next register call creates a new
        // callback.
        networkCallback = null;
    }

    public boolean isMobileNetwork() {
        return networkType == 1;
    }

    public boolean isWifiNetwork() {
        return networkType == 2;
    }

    public void updateNetworkType() {
        boolean isWifiConnected = NetworkUtilities.isWifiConnected(AdSdkUtils.getCoreContext());
        boolean isMobileNetworkConnected =
                NetworkUtilities.isMobileNetworkConnected(AdSdkUtils.getCoreContext());

        // Wi-Fi wins when both are connected.
        networkType = isWifiConnected ? 2 :
                isMobileNetworkConnected ? 1 : 0;
    }

    /**
     * 主线程的任务
     */
    public static class CleanupTask implements Runnable{
        public static NetworkMonitor.CleanupTask INSTANCE = new NetworkMonitor.CleanupTask();

        private CleanupTask(){ }

        @Override
        public void run() {
            // Reads the holder directly rather than calling getInstance, so a run does not
            // re-register a callback that was unregistered.
            NetworkMonitor.InstanceHolder.INSTANCE.updateNetworkType();
            Iterator itr =
                    NetworkMonitor.InstanceHolder.INSTANCE.listeners.iterator();
            while (itr.hasNext()) {
                ((NetworkMonitor.NetworkChangeListener)itr.next()).onNetworkChanged();
            }
        }
    }
}
