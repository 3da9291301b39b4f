/*
 * Relays the shared NetworkChangeReceiver's events to this monitor's own listeners: any change of
 * connection type counts as connected, a disconnect as lost. Events arrive only between register
 * and unregister; listeners may be added at any time.
 */
package com.vivo.browser.utils;

import android.content.Context;

import com.vivo.vreader.common.net.NetworkChangeListener;
import com.vivo.vreader.common.net.NetworkChangeReceiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners, while registered, when the network connects or is lost (through the app's
 * NetworkChangeReceiver).
 */
public class NetworkMonitor implements NetworkChangeListener {
    public final Context context;
    /**
     * Copy-on-write, so a listener added from another thread, or while an event is being relayed,
     * does not disturb the loop in progress.
     */
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onConnected();

        void onDisconnected();
    }

    public NetworkMonitor(Context context) {
        this.context = context;
    }

    public void addListener(Listener listener) {
        // Adding the same listener twice is ignored, so it hears each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void register() {
        // The shared receiver is initialised with this monitor's context before the monitor is
        // registered with it.
        NetworkChangeReceiver.instance.init(context);
        NetworkChangeReceiver.instance.register(this);
    }

    public void unregister() {
        NetworkChangeReceiver.instance.unregister(this);
    }

    @Override
    public void onNetConnectTypeChanged(int netType) {
        for (Listener listener : listeners) {
            listener.onConnected();
        }
    }

    @Override
    public void onNetDisconnected() {
        for (Listener listener : listeners) {
            listener.onDisconnected();
        }
    }
}
