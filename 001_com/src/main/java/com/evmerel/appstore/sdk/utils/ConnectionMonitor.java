package com.evmerel.appstore.sdk.utils;

import com.evmerel.appstore.sdk.core.ConnectionListener;

import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the registered listeners when the app-store service connects or disconnects. */
public class ConnectionMonitor {
    private final CopyOnWriteArrayList<ConnectionListener> listeners = new CopyOnWriteArrayList<>();

    public static class Holder {
        public static final ConnectionMonitor instance = new ConnectionMonitor();
    }

    public void addListener(ConnectionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    public void notifyConnectionChanged(boolean connected) {
        for (ConnectionListener l : listeners) {
            try {
                if (connected) {
                    l.onConnected();
                } else {
                    l.onDisconnected();
                }
            } catch (RuntimeException e) {
                SdkLog.e("ConnectionMonitor", "listener failed", e);
            }
        }
    }
}
