/*
 * Watches connectivity and posts NetworkStats events on EventBus. A single instance lives in the
 * nested Manager holder and is used through the static register and unRegister. On API 23 and
 * above a ConnectivityManager.NetworkCallback receives changes; below that a CONNECTIVITY_ACTION
 * broadcast receiver is registered instead. The registering context is held only weakly, and
 * unregistering goes back through that reference. register should come before unRegister, since
 * unRegister only acts on what register stored.
 */
package com.vivo.adsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.utils.NetworkUtilities;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Description 网络变化管理类
 */
public class AdNetChangeManager {
    public static final String TAG = "ConnectChangeManager";
    public ConnectivityManager mConnectivityManager;
    public ConnectivityManager.NetworkCallback mCallback;
    public NetBroadcastReceiver mBroadcastReceiver;
    /**
     * Held weakly so the manager does not keep the context alive; if it has been collected,
     * unRegister skips unregistering the receiver.
     */
    public WeakReference<Context> mWRContext;

    private AdNetChangeManager() {
    }

    /**
     * Holder class: the instance is created when Manager is first loaded, which in this code is
     * the first register or unRegister call.
     */
    public static class Manager {
        public static AdNetChangeManager changeManager = new AdNetChangeManager();
    }

    public static void register(Context context) {
        Manager.changeManager.netRegister(context);
    }

    public static void unRegister() {
        Manager.changeManager.netUnRegister();
    }

    /**
     * Exceptions during registration are swallowed, so a failure leaves the manager without any
     * listener and the caller gets no signal.
     */
    private void netRegister(Context context) {
        try {
            mWRContext = new WeakReference<>(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only this branch sets mConnectivityManager; if the service is null, no callback
                // is registered.
                mConnectivityManager = context.getSystemService(ConnectivityManager.class);
                if (mConnectivityManager != null) {
                    mCallback = new NetCallback();
                    // The request is built with no added options and uses the builder's defaults.
                    NetworkRequest request = new NetworkRequest.Builder()
                            .build();
                    mConnectivityManager.registerNetworkCallback(request, mCallback);
                }
            } else {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                mBroadcastReceiver = new NetBroadcastReceiver();
                context.registerReceiver(mBroadcastReceiver, intentFilter);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void netUnRegister() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mConnectivityManager != null && mCallback != null) {
                    mConnectivityManager.unregisterNetworkCallback(mCallback);
                    mConnectivityManager = null;
                }
            }
            if (mWRContext != null && mBroadcastReceiver != null) {
                Context context = mWRContext.get();
                if (context != null) {
                    context.unregisterReceiver(mBroadcastReceiver);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static class NetCallback extends ConnectivityManager.NetworkCallback {
        /**
         * Remembers the last state so repeated onAvailable calls, such as one for each network
         * that comes up, post a single AVAILABLE event until a loss is seen.
         */
        public int currentStatus = NetworkStats.BASE;

        private NetCallback() {
        }

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            LogUtils.d(TAG, "onAvailable =" + network);
            if (currentStatus != NetworkStats.CALLBACK_AVAILABLE) {
                EventBus.getDefault().post(new NetworkStats(NetworkStats.CALLBACK_AVAILABLE));
                currentStatus = NetworkStats.CALLBACK_AVAILABLE;
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            LogUtils.d(TAG, "onLost =" + network);
            // A loss is only recorded, not posted, so the next onAvailable will post again.
            if (currentStatus != NetworkStats.CALLBACK_LOST) {
                currentStatus = NetworkStats.CALLBACK_LOST;
            }
        }
    }

    public static class NetBroadcastReceiver extends BroadcastReceiver {
        public int currentStatus = NetworkStats.BASE;

        private NetBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and any action other than the connectivity change.
            if (intent == null || !(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))) {
                return;
            }
            if (context == null) {
                return;
            }
            // Only a Wi-Fi connection counts as available. With mobile data alone, the branch
            // below runs and posts CALLBACK_LOST.
            if (NetworkUtilities.isWifiConnected(context)) {
                if (currentStatus != NetworkStats.CALLBACK_AVAILABLE) {
                    EventBus.getDefault().post(new NetworkStats(NetworkStats.CALLBACK_AVAILABLE));
                }
                currentStatus = NetworkStats.CALLBACK_AVAILABLE;
                LogUtils.d(TAG, "onReceive wifi connect");
            } else {
                currentStatus = NetworkStats.CALLBACK_LOST;
                LogUtils.d(TAG, "onReceive wifi dismiss");
                // Unlike the AVAILABLE case, LOST is posted on each such broadcast, including
                // repeats.
                EventBus.getDefault().post(new NetworkStats(NetworkStats.CALLBACK_LOST));
            }
        }

    }

    public static class NetworkStats {
        /**
         * Status codes sit just above 0x80000, so BASE + 1 through BASE + 4 stand for available,
         * losing, lost and unavailable.
         */
        public static final int BASE = 0x80000;
        public static final int CALLBACK_AVAILABLE = BASE + 1;
        public static final int CALLBACK_LOSING = BASE + 2;
        public static final int CALLBACK_LOST = BASE + 3;
        public static final int CALLBACK_UNAVAIL = BASE + 4;
        public int status = BASE;

        public NetworkStats(int status) {
            this.status = status;
        }
    }
}
