package com.vivo.network.okhttp3.vivo.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import okhttp3.HttpUrl;

/**
 * Network helpers of the network SDK.
 */
public class NetworkUtils {

    /** Name of the connected Wi-Fi without the surrounding quotes; "" when unknown. */
    public static String getWifiSSID(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        try {
            info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        } catch (Exception e) {
            LogUtils.e("NetworkUtils", e.toString());
        }
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null) {
            return "";
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The url to preconnect: preconnectUrl resolved against previousUrl (so a relative or
     * host-only link takes the previous page's scheme and host); preconnectUrl itself when it
     * cannot be resolved.
     */
    public static String computeUrlString(String previousUrl, String preconnectUrl) {
        HttpUrl base = previousUrl == null ? null : HttpUrl.parse(previousUrl);
        if (base != null && preconnectUrl != null) {
            HttpUrl resolved = base.resolve(preconnectUrl);
            if (resolved != null) {
                return resolved.toString();
            }
        }
        return preconnectUrl;
    }
}
