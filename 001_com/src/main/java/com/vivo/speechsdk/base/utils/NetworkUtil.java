/*
 * Singleton that tracks whether a network is connected and whether it is Wi-Fi, read from the
 * active network of ConnectivityManager. init must run first with a context; without one every
 * query reports no network. Each query re-reads the state itself, so the broadcast receiver only
 * keeps the cached flags current between queries.
 */
package com.vivo.speechsdk.base.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the speech SDK, read from ConnectivityManager; registerReceiver keeps a
 * cached state fresh through CONNECTIVITY_ACTION broadcasts.
 */
public final class NetworkUtil {
    private static final NetworkUtil INSTANCE = new NetworkUtil();
    private Context mContext;
    private BroadcastReceiver mReceiver;
    private volatile boolean mAvailable;
    private volatile boolean mWifi;

    public static NetworkUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
        refresh();
    }

    /**
     * Registers at most once; a failed registration clears mReceiver so a later call can try
     * again.
     */
    public synchronized void registerReceiver() {
        if (mContext == null || mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refresh();
            }
        };
        try {
            mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            LogUtil.e("NetworkUtil", "registerReceiver", e);
            mReceiver = null;
        }
    }

    private void refresh() {
        NetworkInfo info = null;
        if (mContext != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                info = cm == null ? null : cm.getActiveNetworkInfo();
            } catch (Exception e) {
                LogUtil.e("NetworkUtil", "getActiveNetworkInfo", e);
            }
        }
        // No context, no ConnectivityManager, a failed lookup or no active network all count as
        // disconnected; Wi-Fi is reported only while connected, which also keeps info non-null on
        // the next line.
        mAvailable = info != null && info.isConnected();
        mWifi = mAvailable && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isNetWorkAvailable() {
        refresh();
        return mAvailable;
    }

    public boolean isWifiConnected() {
        refresh();
        return mWifi;
    }
}
