package com.vivo.network.okhttp3.vivo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.vivo.browser.utils.proxy.AppContextProxy;

import okhttp3.HttpUrl;

/** Stand-in for an addition of the network SDK's OkHttp fork (the fork is not served; requests run on the served OkHttp 3): network helpers. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * The url to connect to: target as it is when it is a full http(s) url, else target resolved
     * against base (a host or path given alone); base when target is empty or cannot be resolved.
     */
    public static String computeUrlString(String base, String target) {
        if (target == null || target.isEmpty()) {
            return base;
        }
        if (HttpUrl.parse(target) != null) {
            return target;
        }
        HttpUrl baseUrl = base == null ? null : HttpUrl.parse(base);
        if (baseUrl == null) {
            return base;
        }
        HttpUrl resolved = target.contains("/") || !target.contains(".")
                ? baseUrl.resolve(target) : baseUrl.resolve("//" + target);
        return resolved == null ? base : resolved.toString();
    }

    /** True when the active network is Wi-Fi. */
    public static boolean isWifiConnected() {
        Context context = AppContextProxy.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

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
}
