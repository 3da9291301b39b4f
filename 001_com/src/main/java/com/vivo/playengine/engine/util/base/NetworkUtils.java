/*
 * Answers whether the active network is a connected Wi-Fi link, returning false at each step that
 * finds nothing.
 */
package com.vivo.playengine.engine.util.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.playengine.model.PlayContext;

/**
 * Network state as the play engine sees it, read on the engine's application context.
 */
public class NetworkUtils {

    /**
     * NetworkInfo and TYPE_WIFI are deprecated platform APIs, so their warnings are suppressed
     * here.
     */
    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected() {
        Context context = PlayContext.getAppCtx();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // Only the active network is checked, so a connected network of another type, such as
        // mobile data, gives false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
