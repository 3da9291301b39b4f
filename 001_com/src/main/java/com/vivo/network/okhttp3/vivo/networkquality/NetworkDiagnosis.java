/*
 * Classifies the device's active network into one of the integer status codes declared below.
 * getNetworkStatesImmediately decides from ConnectivityManager alone, and on Android 6.0 and later
 * uses the captive-portal capability to tell portal Wi-Fi from open Wi-Fi.
 * getNetworkStatesAfterDetect instead sends real HTTP and HTTPS requests through the shared OkHttp
 * client, so it must run off the main thread. Both share the same early exits: a null context
 * gives 0, and a missing or not-connected network gives -1.
 */
package com.vivo.network.okhttp3.vivo.networkquality;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.NetworkSDKInnerClient;

import java.io.IOException;

public class NetworkDiagnosis {

    private static final String TAG = "NetworkDiagnosis";

    // 网络连接异常
    public static final int NO_NETWORK_CONNECTION = -1;
    // 手机网络正常连接
    public static final int MOBILE_NETWORK_CONNECTION = 1;
    // 设备支持WIFI网络连接 以及 直接应用层到无需认证portal服务器上网正常
    public static final int WIFI_NETWORK_CONNECTION = 2;
    // WIFI可能受限在portal界面连接Internet，但需要认证才可上网
    public static final int PORTAL_WIFI_NETWORK_CONNECTION = -2;
    // 设备连接的网络为除手机网络和WIFI网络外的其他网络
    public static final int OTHER_NETWORK_CONNECTION = -3;
    // Android 6.0以下的WIFI网络连接,无法检测判断是否portal上网
    public static final int WIFI_NETWORK_UNKNOWN_CONNECTION = 3;

    // 默认的网络连接状态码
    public static final int DEFAULT_NETWORK_CONNECTION_FLAG = 0;

    /**
     * Probe endpoints. A probe passes only when the server answers with status 204, so a portal
     * page that returns 200 or a redirect fails it.
     */
    public static final String HTTPS_DETECT_URL = "https://netcheck.example/checknetwork";
    public static final String HTTP_DETECT_URL = "http://netcheck.example/checknetwork";

    public static int getNetworkStatesImmediately(Context context) {
        if (context == null) {
            return DEFAULT_NETWORK_CONNECTION_FLAG;
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // If getActiveNetworkInfo throws, the exception is logged and info stays null, which the
        // next check reports as NO_NETWORK_CONNECTION.
        NetworkInfo info = null;
        if (cm != null) {
            try {
                info = cm.getActiveNetworkInfo();
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }
        if (info == null || info.getState() != NetworkInfo.State.CONNECTED) {
            return NO_NETWORK_CONNECTION;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                return MOBILE_NETWORK_CONNECTION;
            case ConnectivityManager.TYPE_WIFI:
                // getActiveNetwork and NetworkCapabilities need API 23, so Wi-Fi on older versions
                // gets the separate unknown code 3 instead of a portal verdict.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return WIFI_NETWORK_UNKNOWN_CONNECTION;
                } else {
                    if (isPortalWifi(cm)) {
                        return PORTAL_WIFI_NETWORK_CONNECTION;
                    } else {
                        return WIFI_NETWORK_CONNECTION;
                    }
                }
            default:
                return OTHER_NETWORK_CONNECTION;
        }
    }

    public static int getNetworkStatesAfterDetect(Context context) {
        // The probes below block on synchronous network calls, so a call from the main looper is
        // rejected with an exception before any other check, even when the context is null.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalArgumentException("operation in main thread forbidden!!!");
        }
        if (context == null) {
            return DEFAULT_NETWORK_CONNECTION_FLAG;
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (cm != null) {
            try {
                info = cm.getActiveNetworkInfo();
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }
        if (info == null || info.getState() != NetworkInfo.State.CONNECTED) {
            return NO_NETWORK_CONNECTION;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                return MOBILE_NETWORK_CONNECTION;
            case ConnectivityManager.TYPE_WIFI:
                // The HTTPS probe runs only when the HTTP probe passed. Any failure, such as HTTP
                // returning 302 from a login page, yields -2, so on this path Wi-Fi never gets
                // code 3.
                boolean connectWebHttpDetect = isNetworkAvailableByDetectUrl(HTTP_DETECT_URL);
                boolean connectWebHttpsDetect = connectWebHttpDetect
                        && isNetworkAvailableByDetectUrl(HTTPS_DETECT_URL);
                if (connectWebHttpDetect && connectWebHttpsDetect) {
                    return WIFI_NETWORK_CONNECTION;
                } else {
                    return PORTAL_WIFI_NETWORK_CONNECTION;
                }
            default:
                return OTHER_NETWORK_CONNECTION;
        }
    }

    /** Detection results are not cached (each call checks anew), so there is nothing to clear. */
    public static void clearDiagnosisStatesCaches() {
    }

    /**
     * Executes a blocking GET and reports true only for status 204. An IOException is printed and
     * treated as false, and the response is closed once its code has been read.
     */
    private static boolean isNetworkAvailableByDetectUrl(String detectUrl) {
        Request request = new Request.Builder().url(detectUrl).get().build();
        Call call = NetworkSDKInnerClient.getOkhttpClient().newCall(request);
        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response == null) {
            return false;
        }
        boolean available = response.code() == 204;
        response.close();
        return available;
    }

    /**
     * Returns true only when the active network's capabilities carry
     * NET_CAPABILITY_CAPTIVE_PORTAL. A null network, null capabilities or any thrown exception all
     * give false.
     */
    private static boolean isPortalWifi(ConnectivityManager cm) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (cm == null) {
            return false;
        }
        try {
            Network network = cm.getActiveNetwork();
            if (network == null) {
                return false;
            }
            NetworkCapabilities nc = cm.getNetworkCapabilities(network);
            return nc != null
                    && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return false;
    }
}
