package com.vivo.browser.utils;

import android.content.Context;

import com.vivo.vreader.common.net.NetworkChangeListener;
import com.vivo.vreader.common.net.NetworkChangeReceiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches, between start and stop, whether a page can go on reading from the network: a lost
 * connection makes it exit (onExit), a new one lets it enter again (onEnter).
 */
public class StateMonitor implements NetworkChangeListener {
    public final Context context;
    public final List<StateListener> listeners = new CopyOnWriteArrayList<>();

    public interface StateListener {
        void onExit();

        void onEnter();
    }

    public StateMonitor(Context context) {
        this.context = context;
    }

    public void addListener(StateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        NetworkChangeReceiver.instance.init(context);
        NetworkChangeReceiver.instance.register(this);
    }

    public void stop() {
        NetworkChangeReceiver.instance.unregister(this);
    }

    @Override
    public void onNetConnectTypeChanged(int netType) {
        for (StateListener listener : listeners) {
            listener.onEnter();
        }
    }

    @Override
    public void onNetDisconnected() {
        for (StateListener listener : listeners) {
            listener.onExit();
        }
    }
}
