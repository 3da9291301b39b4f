package com.vivo.ad.adsdk;

import android.net.ConnectivityManager;
import android.net.Network;

import com.vivo.ad.adsdk.utils.AdLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听网络链接的状态change
 */
public class ConnectChangeManager {

    /**
     * 监听变化的事件
     */
    public static class ConnectChangeEvent {
        public int eventType = 0x00080000;

        public ConnectChangeEvent(int type) {
            eventType = type;
        }
    }

    /**
     * 监听
     */
    public static class ConnectChangeCallback extends ConnectivityManager.NetworkCallback {

        public int networkState = 0x00080000;
        private ConnectChangeCallback() {
            super();
        }

        /**
         * Called when the framework connects and has declared a new network ready for use.
         * This callback may be called more than once if the {@link Network} that is
         * satisfying the request changes.
         *
         * @param network The {@link Network} of the satisfying network.
         */
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            AdLog.log("ConnectChangeManager", "onAvailable =" + network);
            if (networkState != 0x00080001) {
                EventBus.getDefault().post(new ConnectChangeEvent(0x00080001));
                networkState = 0x00080001;
            }
        }

        /**
         * Called when the framework has a hard loss of the network.
         * When a multilayer request has been satisfied by multiple networks,
         * this callback will only be called once all satisfying networks
         * have been lost.
         *
         * @param network The {@link Network} lost.
         */
        @Override
        public void onLost(Network network) {
            super.onLost(network);
            AdLog.log("ConnectChangeManager", "onLost =" + network);
            if (networkState != 0x00080003) {
                networkState = 0x00080003;
            }
        }
    }

    /**
     * 单例持有
     */
    public static class InstanceHolder {
        public static ConnectChangeManager instance = new ConnectChangeManager();
    }

    public ConnectivityManager connectivityManager = null;
    public ConnectivityManager.NetworkCallback networkCallback = null;

    private ConnectChangeManager() {
    }
}
