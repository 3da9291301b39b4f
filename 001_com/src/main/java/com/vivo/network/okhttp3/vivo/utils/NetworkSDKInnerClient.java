package com.vivo.network.okhttp3.vivo.utils;

import okhttp3.OkHttpClient;

/**
 * The network SDK's own HTTP client, for its internal requests (network checks, environment
 * parameters), apart from the clients the app builds. Whether the SDK may collect private network
 * data (client IP, location, Wi-Fi name) is a switch of the SDK; it starts off.
 */
public class NetworkSDKInnerClient {

    private static volatile OkHttpClient sClient;
    private static volatile boolean sCapturePrivateInfo = false;

    public static OkHttpClient getOkhttpClient() {
        if (sClient == null) {
            synchronized (NetworkSDKInnerClient.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient();
                }
            }
        }
        return sClient;
    }

    public static boolean capturePrivateInfoEnable() {
        return sCapturePrivateInfo;
    }
}
