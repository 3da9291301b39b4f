package com.vivo.network.okhttp3.vivo.impl;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.vivo.browser.utils.proxy.AppContextProxy;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Stand-in for an addition of the network SDK's OkHttp fork (the fork is not served; requests run on the served OkHttp 3): the network environment of the device: clientIP (the device's own IPv4 address here, as
 * there is no server to ask), operatorName (the mobile operator) and location (unknown: empty).
 */
public final class NetworkQualityExtensionImpl {
    private static final NetworkQualityExtensionImpl INSTANCE = new NetworkQualityExtensionImpl();

    public static NetworkQualityExtensionImpl getInstance() {
        return INSTANCE;
    }

    public JSONObject getNetEnvironmentParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("clientIP", localIp());
            params.put("operatorName", operatorName());
            params.put("location", "");
        } catch (JSONException e) {
            return null;
        }
        return params;
    }

    private static String operatorName() {
        Context context = AppContextProxy.getContext();
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }

    private static String localIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // no interface could be read: no address
        }
        return "";
    }
}
