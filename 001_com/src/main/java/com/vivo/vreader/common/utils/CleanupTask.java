/*
 * A singleton runnable that asks the shared NetworkMonitor to refresh its network type, then calls
 * onNetworkChanged on each registered listener in list order.
 */
package com.vivo.vreader.common.utils;

public final class CleanupTask implements Runnable {

    public static final CleanupTask INSTANCE = new CleanupTask();

    @Override
    public final void run() {
        int state = NetworkMonitor.ConnectionCallback.STATE_INIT;
        NetworkMonitor monitor = (NetworkMonitor.InstanceHolder.INSTANCE);
        monitor.updateNetworkType();
        for (NetworkMonitor.NetworkChangeListener listener : monitor.listeners) {
            listener.onNetworkChanged();
        }

    }
}
