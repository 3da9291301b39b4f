/*
 * Shares one system CONNECTIVITY_ACTION receiver among many NetworkChangeListener objects. init
 * must run first to store an application Context. register adds the system receiver on first use,
 * and unregister removes it once the last listener leaves. Each broadcast becomes a disconnect or
 * type-change call on every listener.
 */
package com.vivo.vreader.common.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.NetworkUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络变化广播接收器
 */
public class NetworkChangeReceiver {

    public static final NetworkChangeReceiver instance = new NetworkChangeReceiver();

    public Context context;
    public boolean registered;

    public List<NetworkChangeListener> listeners = new ArrayList<>();

    public ConnectionReceiver receiver = new ConnectionReceiver();

    /**
     * 对NetworkChangeReceiver进行初始化
     */
    public void init(Context context) {
        // Only the first non-null context is kept, converted to its application context so no
        // Activity is held.
        if (null != context && this.context == null)
            this.context = context.getApplicationContext();
    }

    public void register(NetworkChangeListener listener) {
        // If context is still null or registration throws, the error is logged and registered
        // stays false, so the next register call tries again. The listener is added either way.
        if (!registered) {
            try {
                IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                context.registerReceiver(receiver, filter);
                registered = true;
            } catch (Exception e) {
                VivoLog.info("NetworkChangeReceiver", "registerReceiver error!", e);
            }
        }

        // The contains check rejects duplicates by equals, so each listener gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(NetworkChangeListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
            // The system receiver is released only when the list is empty, so the remaining
            // listeners keep receiving events until they unregister too.
            if (listeners.size() == 0 && registered) {
                try {
                    context.unregisterReceiver(receiver);
                    registered = false;
                } catch (Exception e) {
                    VivoLog.info("NetworkChangeReceiver", "unregisterReceiver error!", e);
                }
            }
        }
    }

    public class ConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                int connectType = NetworkUtilities.getNetworkType(context);
                // NetworkUtilities.getNetworkType returning 0 is treated as no connection; any
                // other value is passed to the listeners unchanged.
                if (connectType == 0) { // 无网络状态
                    for (NetworkChangeListener listener : listeners) {
                        listener.onNetDisconnected();
                    }
                } else { // 有网络状态
                    for (NetworkChangeListener listener : listeners) {
                        listener.onNetConnectTypeChanged(connectType);
                    }
                }
            }
        }
    }
}
