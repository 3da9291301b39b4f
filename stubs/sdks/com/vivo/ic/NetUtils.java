package com.vivo.ic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the maker's base library (not served): the connection type of the device,
 * 0 none, 1 Wi-Fi, 2 mobile data, 3 other.
 */
public final class NetUtils {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_OTHER = 3;

    private NetUtils() {
    }

    public static int getConnectionType(Context context) {
        if (context == null) {
            return TYPE_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return TYPE_MOBILE;
            default:
                return TYPE_OTHER;
        }
    }

    public static boolean isConnectNull(Context context) {
        return getConnectionType(context) == TYPE_NONE;
    }

    public static boolean isConnectWifi(Context context) {
        return getConnectionType(context) == TYPE_WIFI;
    }

    public static boolean isConnectMobile(Context context) {
        return getConnectionType(context) == TYPE_MOBILE;
    }
}
