package com.evmerel.appstore.sdk.utils;

import com.evmerel.appstore.sdk.core.ConnectionListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells the registered listeners when the app-store service connects or disconnects.
 * The listeners are kept by the package name of the app that registered them.
 */
public class ConnectionMonitor {
    public final ConcurrentHashMap<String, ConnectionListener> listeners = new ConcurrentHashMap<>();

    public static class Holder {
        public static final ConnectionMonitor instance = new ConnectionMonitor();
        public static final ConnectionMonitor INSTANCE = instance;
    }

    public void notifyConnectionChanged(boolean connected) {
        for (ConnectionListener l : listeners.values()) {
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
