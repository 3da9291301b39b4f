/*
 * Answers the player's device questions from one shared instance. getActiveNetType maps the
 * connectivity service's active network to the NET_ constants. currentTimeMillis delegates to
 * PlayerTimeUtils, so player timing uses the same clock that URL expiry is stamped with.
 */
package com.quadedor.vv.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quadedor.vv.baselibrary.GlobalContext;

/** What the player needs of the device at run time: the active network and the clock. */
public class PlayerRuntime {
    /** No network. */
    public static final int NET_NONE = 0;
    /** Mobile data. */
    public static final int NET_MOBILE = 1;
    /** Wi-Fi. */
    public static final int NET_WIFI = 2;
    /** Any other connected network. */
    public static final int NET_OTHER = 3;

    private static final PlayerRuntime INSTANCE = new PlayerRuntime();

    public static PlayerRuntime getInstance() {
        return INSTANCE;
    }

    public int getActiveNetType() {
        Context context = GlobalContext.getContext();
        // A missing context, service or active network falls through to NET_NONE instead of
        // throwing; a network that exists but is not connected also gives NET_NONE.
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Only the mobile and Wi-Fi types are told apart; Ethernet, VPN, Bluetooth and every other
        // connected type map to NET_OTHER.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                return NET_MOBILE;
            case ConnectivityManager.TYPE_WIFI:
                return NET_WIFI;
            default:
                return NET_OTHER;
        }
    }

    public long currentTimeMillis() {
        return PlayerTimeUtils.getInstance().currentTimeMillis();
    }
}
