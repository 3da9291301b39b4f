/*
 * Static helpers that read the device's connectivity, Wi-Fi and cellular state, and that probe
 * whether a network really reaches the internet. Most state queries use ConnectivityManager's
 * active NetworkInfo, and getConnectionType feeds getWifiSSID, isMobileConnected and
 * isWirelessConnected. The reachability probes open an HTTP connection with redirects turned off,
 * through getResponseCode or getResponseCodeFromNetwork, then judge the status code and, through
 * isRedirect, the body. The probes that take a Network first resolve it with getTargetNetwork.
 * Vendor WifiManager methods are reached by reflection and yield null or false when they are
 * absent. Every member is static, and only constants are shared.
 */
package com.vivo.adsdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.permission.PermissionUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class NetworkUtilities {
    public static final String TAG = "NetworkUtilities";
    /**
     * Lowercase network-type labels. getCurrentNetTypeName returns the wifi, 2g, 3g, 4g and
     * unknown ones, and getNetOperatorInfo returns the same "unknown" text when it fails.
     */
    public static final String NETWORK_5G = "5g";
    public static final String NETWORK_4G = "4g";
    public static final String NETWORK_3G = "3g";
    public static final String NETWORK_2G = "2g";
    public static final String NETWORK_WIFI = "wifi";
    public static final String NETWORK_UNKNOWN = "unknown";

    /**
     * Codes produced by getConnectionType from the active NetworkInfo type. CONNECTION_TYPE_NULL
     * means there is no connected network, or its type is not in this list.
     */
    public static final int CONNECTION_TYPE_NULL = 0;
    public static final int CONNECTION_TYPE_MOBILE = 1;
    public static final int CONNECTION_TYPE_WIFI = 2;
    public static final int CONNECTION_TYPE_BLUETOOTH = 3;
    public static final int CONNECTION_TYPE_ETHERNET = 4;
    public static final int CONNECTION_TYPE_MOBILE_DUN = 5;

    /**
     * Connect timeout and read timeout, in milliseconds, for the three probes. Each probe can
     * block for about 10 s per phase.
     */
    public static final int WALLED_GARDEN_SOCKET_TIMEOUT_MS = 10000;
    /**
     * Starting verdict in checkNetAvailableFromSystemWifi. It is kept when the probe throws or a
     * 200 reply is judged empty, and any value other than SUCCESS_CODE makes that probe fail.
     */
    public static final int FAILED_CODE = 599;
    /**
     * The only code that checkNetAvailableFromSystemWifi accepts as valid. isAuth excludes it, so
     * a 204 is never sent through the redirection check.
     */
    public static final int SUCCESS_CODE = 204;
    /**
     * Probe target of isNetworkRealAvailable and checkNetAvailableFromBaidu. isRedirect skips
     * refresh tags on lines that mention this host.
     */
    public static final String DEFAULT_DETECT_ADDRESS = "https://m.baidu.com";
    /**
     * Sent as the User-Agent header only by checkNetAvailableFromSystemWifi.
     */
    public static final String DEFAULT_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.3112.32 Safari/537.36";


    public static final int SIM_UNKNOWN = 0;
    public static final int NO_SIM = -1;

    /**
     * Returned by getMobileSignalStrength whenever it cannot pick exactly one dBm reading.
     */
    public static final String STRENGTH_UNKNOWN = "strength_unknown";

    /**
     * Reports NetworkInfo.isAvailable for the active network, which does not require it to be
     * connected. A null context, a missing manager, no active network or any exception all give
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connect = null;
        try {
            connect = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connect != null) {
                NetworkInfo anInfo = connect.getActiveNetworkInfo();
                if (anInfo != null) {
                    return anInfo.isAvailable();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same check as isNetworkAvailable, but the manager lookup sits outside the try, and
     * exceptions are logged through LogUtils instead of printed.
     */
    public static boolean isNetworkAvailabe(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager mgr = (ConnectivityManager) (context
                .getSystemService(Context.CONNECTIVITY_SERVICE));

        if (mgr != null) {
            try {
                NetworkInfo info = mgr.getActiveNetworkInfo();
                if (info != null) {
                    return info.isAvailable();
                }
            } catch (Exception e) {
                LogUtils.w(TAG, e.getMessage());
            }
        }
        return false;
    }


    /**
     * Calls a WifiManager method named getExtWifiConnectionInfo by reflection. It returns null
     * when the method is not found, the result is not a WifiInfo, or anything throws; that
     * includes a null context, whose NullPointerException is caught here.
     */
    public static WifiInfo getExtWifiConnectionInfo(Context context) {
        WifiInfo wifiInfo = null;
        try {
            Class<?> cls = Class.forName("android.net.wifi.WifiManager");
            Method method = ReflectionUtils.getObjectMethod(cls, "getExtWifiConnectionInfo");
            if (method != null) {
                // The method is invoked on the WifiManager service object. If the method exists
                // but returns some other type, the result is null rather than an error.
                Object info = method.invoke((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
                wifiInfo = info instanceof WifiInfo ? (WifiInfo) info : null;
                LogUtils.i(TAG, "wifiInfo: " + wifiInfo);
            }
        } catch (Exception e) {
            LogUtils.w(TAG, e.getMessage());
        }
        if (wifiInfo != null) {
            return wifiInfo;
        }
        return null;
    }

    /**
     * Same reflective lookup as getExtWifiConnectionInfo, then the SSID is unquoted. It yields an
     * empty string whenever the lookup gives no WifiInfo.
     */
    public static String getExtWifiSSID(Context context) {
        WifiInfo wifiInfo = null;
        try {
            Class<?> cls = Class.forName("android.net.wifi.WifiManager");
            Method method = ReflectionUtils.getObjectMethod(cls, "getExtWifiConnectionInfo");
            if (method != null) {
                Object info = method.invoke((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
                wifiInfo = info instanceof WifiInfo ? (WifiInfo) info : null;
                LogUtils.i(TAG, "wifiInfo: " + wifiInfo);
            }
        } catch (Exception e) {
            LogUtils.w(TAG, e.getMessage());
        }
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            return deleteLeftRightQuotaChar(ssid);
        }
        return "";
    }

    /**
     * Strips every leading and trailing double quote, not just one pair, and leaves inner quotes
     * alone; ssid must be non-null. Example: Home wrapped in quotes has length 6, left stops at 1
     * and right at 4, so new String(arr, 1, 4) is Home. Two bare quotes end with left 2 and right
     * 1, which gives a length of 0 and an empty string.
     */
    public static String deleteLeftRightQuotaChar(String ssid) {
        char[] arr = ssid.toCharArray();
        int left = 0;
        int right = arr.length - 1;
        while (left <= right && arr[left] == '"') {
            left++;
        }
        // The test right >= left stops the second scan from crossing the first. An empty or
        // all-quote input therefore yields right - left + 1 == 0, never a negative count; for an
        // empty input, left is 0 and right is -1.
        while (right >= left && arr[right] == '"') {
            right--;
        }
        return new String(arr, left, right - left + 1);
    }

    /**
     * Reads the SSID only when getConnectionType reports Wi-Fi as the connected active network.
     * Otherwise, or when no WifiInfo is available, it returns an empty string.
     */
    public static String getWifiSSID(Context context) {
        if (context == null) {
            return "";
        }
        if (getConnectionType(context) == CONNECTION_TYPE_WIFI) {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = null;
            if (wifiMgr != null) {
                wifiInfo = wifiMgr.getConnectionInfo();
            }
            if (wifiInfo != null) {
                String ssid = wifiInfo.getSSID();
                return deleteLeftRightQuotaChar(ssid);
            }
        }
        return "";
    }

    /**
     * Returns WifiManager's current connection info without checking that Wi-Fi is the active or
     * connected network. It returns null for a null context or a missing manager.
     */
    public static WifiInfo getWifiInfo(Context context) {
        if (context == null) {
            return null;
        }
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = null;
        if (wifiMgr != null) {
            wifiInfo = wifiMgr.getConnectionInfo();
        }
        if (wifiInfo == null) {
            return null;
        }
        return wifiInfo;
    }

    /**
     * Null-tolerant helper that unquotes the SSID of a WifiInfo the caller already holds, such as
     * one from getWifiInfo.
     */
    public static String getWifiSSIDWithNoQuote(WifiInfo wifiInfo) {
        if (wifiInfo == null) {
            return "";
        }
        String ssid = wifiInfo.getSSID();
        return deleteLeftRightQuotaChar(ssid);
    }

    /**
     * Stricter than isNetworkAvailable: the active network must pass isConnected and also be in
     * the CONNECTED state. Any failure yields false.
     */
    public static boolean isConnect(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager != null) {
            try {
                NetworkInfo activeNet = manager.getActiveNetworkInfo();
                if (activeNet != null && activeNet.isConnected()
                        && activeNet.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            } catch (Exception e) {
                LogUtils.w(TAG, e.getMessage());
            }
        }
        return false;
    }

    /**
     * Maps the active network to a CONNECTION_TYPE_* code. A network not yet CONNECTED, for
     * example CONNECTING, returns CONNECTION_TYPE_NULL, as does an unlisted type such as TYPE_VPN.
     * A connected TYPE_ETHERNET network gives 4.
     */
    public static int getConnectionType(Context context) {
        if (context == null) {
            return CONNECTION_TYPE_NULL;
        }
        ConnectivityManager cnnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (cnnMgr != null) {
            // An exception from getActiveNetworkInfo is logged and leaves info null, so the method
            // falls into the CONNECTION_TYPE_NULL branch below.
            try {
                info = cnnMgr.getActiveNetworkInfo();
            } catch (Exception e) {
                LogUtils.w(TAG, e.getMessage());
            }
        }
        if (info == null) {
            return CONNECTION_TYPE_NULL;
        }
        if (info.getState() != NetworkInfo.State.CONNECTED) {
            return CONNECTION_TYPE_NULL;
        }

        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return CONNECTION_TYPE_WIFI;
        }
        if (type == ConnectivityManager.TYPE_MOBILE) {
            return CONNECTION_TYPE_MOBILE;
        }
        if (type == ConnectivityManager.TYPE_BLUETOOTH) {
            return CONNECTION_TYPE_BLUETOOTH;
        }
        if (type == ConnectivityManager.TYPE_ETHERNET) {
            return CONNECTION_TYPE_ETHERNET;
        }
        if (type == ConnectivityManager.TYPE_MOBILE_DUN) {
            return CONNECTION_TYPE_MOBILE_DUN;
        }
        return CONNECTION_TYPE_NULL;
    }

    /**
     * Reads the active network directly instead of calling getConnectionType, but reaches the same
     * verdict: true only for a CONNECTED TYPE_WIFI network.
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = null;
            if (mConnectivityManager != null) {
                mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            }
            if (mNetworkInfo != null) {
                return mNetworkInfo.getState() == NetworkInfo.State.CONNECTED
                        && mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "isWifiConnected error " + e);
            return false;
        }
        return false;
    }

    /**
     * Both the default mobile type and the DUN tethering type count as mobile.
     */
    public static boolean isMobileConnected(Context context) {
        int connectionType = getConnectionType(context);
        return connectionType == CONNECTION_TYPE_MOBILE
                || connectionType == CONNECTION_TYPE_MOBILE_DUN;
    }

    /**
     * True for any connected non-cellular type this class recognises, so Bluetooth and Ethernet
     * count alongside Wi-Fi. It is false when nothing is connected.
     */
    public static boolean isWirelessConnected(Context context) {
        int connectionType = getConnectionType(context);
        return connectionType != CONNECTION_TYPE_NULL
                && connectionType != CONNECTION_TYPE_MOBILE
                && connectionType != CONNECTION_TYPE_MOBILE_DUN;
    }

    /**
     * Blocking probe of the default address over the process's default network, which
     * rebindProcessNetwork can change. A 2xx status with no numeric meta refresh in the body means
     * real access. Redirects are not followed, so a 302 gives 302 / 100 == 3 and fails. It must
     * run off the main thread, where Android rejects network I/O.
     */
    public static boolean isNetworkRealAvailable() {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = getResponseCode(DEFAULT_DETECT_ADDRESS, WALLED_GARDEN_SOCKET_TIMEOUT_MS);
            if (urlConnection != null) {
                int code = urlConnection.getResponseCode();
                boolean isRedirect = isRedirect(urlConnection);
                LogUtils.i(TAG, "isNetworkRealAvailable() code: " + code + " isRedirect: " + isRedirect);
                // Integer division makes the test pass only for 200 through 299; 204 gives 2 and
                // passes, and 404 gives 4 and fails.
                if ((code / 100) == 2 && !isRedirect) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.i(TAG, "isNetworkRealAvailable: " + e);
        } finally {
            // Disconnect runs on every path, so the connection is released even when reading the
            // body throws.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return false;
    }

    /**
     * 如果这个网络在系统中存在，则直接返回，不存在则返回空。
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Network getTargetNetwork(Network targetNetwork) {
        // Network objects are matched by their toString form, the network identifier. A stale
        // handle held by a caller therefore resolves to the system's current instance with the
        // same identifier. A null argument, a missing manager or no match all return null, and the
        // context comes from AdSdk.getContext() rather than a parameter.
        Network targetNetworkFromSystem = null;
        if (targetNetwork != null) {
            Network[] networks = null;
            final ConnectivityManager cm = (ConnectivityManager) AdSdk.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // getAllNetworks lists every network the system currently tracks, not only the
                // default one.
                networks = cm.getAllNetworks();
            }
            if (networks == null) {
                LogUtils.d(TAG, "isNetworkRealAvailable networks is null, return.");
                return null;
            }
            for (Network network : networks) {
                if (network.toString().equals(targetNetwork.toString())) {
                    targetNetworkFromSystem = network;
                    break;
                }
            }
        }
        if (targetNetworkFromSystem == null) {
            LogUtils.d(TAG, targetNetwork + " is not in network list, maybe disconnected.");
        }
        return targetNetworkFromSystem;
    }

    /**
     * True for any status from 200 to 399 except 204. For example, 302 and 200 give true, while
     * 204 and 404 give false. checkNetAvailableFromSystemWifi pairs it with isInvalidRedirection.
     */
    public static boolean isAuth(int respCode) {
        return respCode != NetworkUtilities.SUCCESS_CODE
                && respCode >= HttpURLConnection.HTTP_OK
                && respCode <= 399;
    }

    /**
     * Substring test of a Location header against a fixed list of fragments. It returns true as
     * soon as any fragment appears anywhere in the URL, and false for null or no match.
     */
    public static boolean isInvalidRedirection(String redirectUrl) {
        try {
            String redirectCodes[] = new String[]{"10086.cn", "yuzua", "huayaochou", "360.cn", "zscaler"};
            if (redirectUrl != null) {
                for (int i = 0; i < redirectCodes.length; i++) {
                    if (redirectUrl.contains(redirectCodes[i])) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            LogUtils.w(TAG, ex.getMessage());
        }
        return false;
    }

    /**
     * Returns the already connected HttpURLConnection, not a status; the caller reads the code and
     * must disconnect it. Redirects are turned off so 3xx replies stay visible, and caching is off
     * so each call reaches the network. url must be http or https, because the connection is cast
     * to HttpURLConnection.
     */
    public static HttpURLConnection getResponseCode(String url, int timeout) throws IOException {
        URL target = new URL(url);
        URLConnection uc = target.openConnection();
        HttpURLConnection urlConnection = (HttpURLConnection) uc;
        urlConnection.setInstanceFollowRedirects(false);
        urlConnection.setConnectTimeout(timeout);
        urlConnection.setReadTimeout(timeout);
        urlConnection.setUseCaches(false);
        urlConnection.connect();
        return urlConnection;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static HttpURLConnection getResponseCodeFromNetwork(String url, int timeout, Network network) throws IOException {
        // Same setup as getResponseCode, but the socket is opened on the given network instead of
        // the process default. network must be non-null.
        URL target = new URL(url);
        URLConnection uc = network.openConnection(target);
        HttpURLConnection urlConnection = (HttpURLConnection) uc;
        urlConnection.setInstanceFollowRedirects(false);
        urlConnection.setConnectTimeout(timeout);
        urlConnection.setReadTimeout(timeout);
        urlConnection.setUseCaches(false);
        urlConnection.connect();
        return urlConnection;
    }

    public static boolean isRedirect(HttpURLConnection httpConnection) {
        InputStream in = null;
        boolean isRedirect = false;
        // Any exception stops the scan and returns whatever was found so far. Examples are
        // getInputStream throwing on an error status, or substring failing when lastIndexOf finds
        // no closing quote and returns -1.
        try {
            in = new BufferedInputStream(httpConnection.getInputStream());
            BufferedReader in1 = new BufferedReader(new InputStreamReader(in));
            String inputLine;
            while ((inputLine = in1.readLine()) != null) {
                inputLine = inputLine.toLowerCase();
                inputLine = inputLine.replace(" ", "");
                String metaFlag = "<metahttp-equiv=\"refresh\"content=\"";
                if (inputLine.contains(metaFlag) && !inputLine.contains("m.baidu.com")) {
                    String origin = inputLine.substring(inputLine.indexOf(metaFlag));
                    LogUtils.i(TAG, "inputLine origin metahttp:" + origin);
                    String afterReplace = origin.replace(metaFlag, "");
                    afterReplace = afterReplace.substring(0, afterReplace.lastIndexOf("\""));
                    LogUtils.i(TAG, "inputLine after replace :" + afterReplace);
                    // Requires more than two characters and a ';'. A bare delay such as
                    // content="5" leaves just 5, so it is not counted.
                    if (afterReplace.length() > 2 && afterReplace.contains(";")) {
                        String substring = afterReplace.substring(0, afterReplace.indexOf(";"));
                        LogUtils.i(TAG, "inputLine get final substring:" + substring);
                        String regex = "\\d+";
                        boolean b = Pattern.matches(regex, substring);
                        if (b) {
                            LogUtils.i(TAG, "set shouldRedirect to true.");
                            isRedirect = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.i(TAG, "Error reading InputStream");
        } finally {
            // Closing the buffered stream also closes the connection's stream beneath it, so the
            // reader wrapper is not closed separately.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtils.i(TAG, "Error closing InputStream");
                }
            }
        }
        return isRedirect;
    }

    /**
     * Returns the default data subscription id. On API 25 and above it uses the public static
     * getter, and on API 22 to 24 the hidden getDefaultDataSubId found by reflection. It returns 0
     * below API 22, when the subscription service is missing, or when reflection fails;
     * getMobileSignalStrength compares this id with active subscription ids.
     */
    public static int getDefalutDataID(Context context) {
        final int defaultSubId;
        int type = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager mSubscriptionManager = (SubscriptionManager) context
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (mSubscriptionManager == null) {
                return 0;
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                return SubscriptionManager.getDefaultDataSubscriptionId();
            }
            try {
                Method method = SubscriptionManager.class.getDeclaredMethod("getDefaultDataSubId");
                defaultSubId = (Integer) method.invoke(mSubscriptionManager);
                return defaultSubId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return type;
    }


    // 开启网络设置界面
    public static void jumpToSystemSettings(Context context) {
        if (context == null) {
            return;
        }
        // From Android O onward, the top-level settings screen replaces the network settings
        // action. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it, and any failure,
        // such as no matching activity, is swallowed.
        Intent intent = new Intent("android.settings.NETWORK_SETTINGS");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        }
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Binds the whole process to network, so later sockets and URL connections from any thread use
     * it until unBindProcessNetwork or another bind; tag is only logged. It returns false without
     * binding below Android M or when the context or manager is missing.
     */
    public static boolean rebindProcessNetwork(Context context, String tag, Network network) {
        if (context == null) {
            LogUtils.i(TAG, "rebindProcessNetwork context is null, return.");
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Object connService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connService == null) {
                LogUtils.i(TAG, "ConnectivityManager is null, return.");
                return false;
            }
            ConnectivityManager cm = (ConnectivityManager) connService;
            boolean result = cm.bindProcessToNetwork(network);
            LogUtils.i(TAG, "rebindProcessNetwork: " + tag + " network: " + network + " result: " + result);
            return result;
        } else {
            return false;
        }
    }

    /**
     * Undoes rebindProcessNetwork by binding to null, which restores the default network for the
     * process. It returns false below M or when the context or manager is missing.
     */
    public static boolean unBindProcessNetwork(Context context, String tag) {
        if (context == null) {
            LogUtils.i(TAG, "context is null, return.");
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                LogUtils.i(TAG, "ConnectivityManager is null, return.");
                return false;
            }
            boolean result = cm.bindProcessToNetwork(null);
            LogUtils.i(TAG, "unBindProcessNetwork: " + tag + " result: " + result);
            return result;
        } else {
            return false;
        }
    }

    /**
     * Asks WifiManager for a supportDualWifi flag by reflection. It returns false when the context
     * is null, the method is not found, the result is not a Boolean, or the call throws.
     */
    public static boolean supportDualWifi(Context context) {
        if (context == null) {
            return false;
        }
        boolean support = false;
        try {
            Class<?> cls = Class.forName("android.net.wifi.WifiManager");
            Method method = ReflectionUtils.getObjectMethod(cls, "supportDualWifi");
            if (method != null) {
                Object obj = method.invoke((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
                if (obj instanceof Boolean) {
                    support = (boolean) obj;
                }
                LogUtils.i(TAG, "supportDualWifi: " + support);
            }
        } catch (Exception e) {
            LogUtils.w(TAG, e.getMessage());
        }
        return support;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean checkNetAvailableFromSystemWifi(Network network, String url) {
        // Resolves the handle against the system list first, so a network that has since
        // disconnected fails without sending a request.
        final Network targetNetwork = getTargetNetwork(network);
        if (targetNetwork == null) {
            return false;
        }
        // Only a final code of SUCCESS_CODE counts as valid: either a real 204 reply or one
        // promoted by the redirection check below. A 200 reply with a body keeps code 200, so the
        // method returns false.
        boolean valid = false;
        int code = FAILED_CODE;
        HttpURLConnection urlConn = null;
        try {
            URL newUrl = new URL(url);
            urlConn = (HttpURLConnection) targetNetwork.openConnection(newUrl);
            urlConn.setInstanceFollowRedirects(false);
            urlConn.setConnectTimeout(WALLED_GARDEN_SOCKET_TIMEOUT_MS);
            urlConn.setReadTimeout(WALLED_GARDEN_SOCKET_TIMEOUT_MS);
            // Connection: close asks the server not to keep the socket alive, and the desktop
            // browser agent replaces the default one.
            urlConn.setRequestProperty("Connection", "close");
            urlConn.setRequestProperty("User-Agent", DEFAULT_USER_AGENT);
            urlConn.setUseCaches(false);
            // Request headers are captured before getResponseCode sends the request; they are only
            // logged, together with the elapsed time.
            String request = urlConn.getRequestProperties().toString();
            long time = SystemClock.elapsedRealtime();
            // getResponseCode opens the connection and sends the request, so no explicit connect()
            // is needed. The Location header is read here because redirects are not followed.
            final int response = urlConn.getResponseCode();
            String redirect_url = urlConn.getHeaderField("location");
            LogUtils.d(TAG, "time=" + (SystemClock.elapsedRealtime() - time) + "ms ret=" + response +
                    " request=" + request + " headers=" + urlConn.getHeaderFields() + " detectUrl: " + url);
            if (response == 200) {
                long contentLength = -1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentLength = urlConn.getContentLengthLong();
                } else {
                    contentLength = urlConn.getContentLength();
                }
                if (contentLength == -1) {
                    // When no Content-length (default for http/1.1), attempt to read a byte from
                    // the response.
                    if (urlConn.getInputStream().read() == -1) {
                        LogUtils.d(TAG, "Empty 200 response interpreted as failed response.");
                    } else {
                        code = response;
                    }
                } else if (contentLength <= 4) {
                    // A declared length from 0 to 4 bytes is treated as an empty reply and leaves
                    // code at 599. For example, length 4 ends as false, while length 5 sets code
                    // to 200.
                    LogUtils.d(TAG, "200 response with Content-length <= 4 interpreted as failed response.");
                } else {
                    code = response;
                }
            } else {
                // Non-200 statuses pass through unchanged. A real 204 therefore ends as valid, and
                // a 302 goes on to the redirection check.
                code = response;
            }
            // A 2xx or 3xx reply other than 204 whose Location contains a listed fragment is
            // promoted to 204 and counted as valid. For example, a 302 with a matching Location
            // gives true, and the same 302 with any other Location stays 302 and gives false.
            if (isAuth(code) && isInvalidRedirection(redirect_url)) {
                code = SUCCESS_CODE;
                LogUtils.d(TAG, "invalid redirection interpreted as 204 response.");
            }
        } catch (IOException e) {
            // Only IOException is caught; timeouts and refused connections land here and keep code
            // at 599.
            LogUtils.d(TAG, "Probe failed with exception " + e);
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        if (code == SUCCESS_CODE) {
            valid = true;
        }
        return valid;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean checkNetAvailableFromBaidu(Network network) {
        // Same network resolution as checkNetAvailableFromSystemWifi, followed by the
        // default-address probe of isNetworkRealAvailable on that network. A 2xx status without a
        // numeric meta refresh passes, and any exception gives false.
        final Network targetNetwork = getTargetNetwork(network);
        if (targetNetwork == null) {
            return false;
        }
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = getResponseCodeFromNetwork(DEFAULT_DETECT_ADDRESS, WALLED_GARDEN_SOCKET_TIMEOUT_MS, targetNetwork);
            if (urlConnection != null) {
                int code = urlConnection.getResponseCode();
                boolean isRedirect = isRedirect(urlConnection);
                LogUtils.d(TAG, "isNetworkRealAvailable(Intent intent) code: " + code + " isRedirect: " + isRedirect + " targetNetwork: " + targetNetwork);
                if ((code / 100) == 2 && !isRedirect) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "isCaptivePortal_44 caught exception " + e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return false;
    }


    /**
     * 获取当前网络全称："wifi" "2g" "3g" "4g"，无法识别的移动网络返回 "2g"
     */
    public static String getCurrentNetTypeName(Context context) {
        // The one-argument form maps unrecognised mobile types, such as an NR type that the switch
        // does not list, to "2g".
        return getCurrentNetTypeName(context, NETWORK_2G);
    }

    /**
     * 获取当前网络全称："wifi" "2g" "3g" "4g"
     * 无法识别的移动网络类型返回 mobileNetworkFull
     */
    public static String getCurrentNetTypeName(Context context, String mobileNetworkFull) {
        // A null context, a missing ConnectivityManager or TelephonyManager, no active network, or
        // a missing ACCESS_NETWORK_STATE permission each give "unknown".
        if (context == null) {
            return NETWORK_UNKNOWN;
        }

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return NETWORK_UNKNOWN;
            }
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                return NETWORK_UNKNOWN;
            }
            // The Wi-Fi test accepts CONNECTING as well as CONNECTED. Every other active type,
            // including Ethernet, is classified by the telephony network type below.
            if (networkInfo.isConnectedOrConnecting() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return NETWORK_UNKNOWN;
            }
            // The permission is checked against AdSdk.getContext(), not against the context
            // argument.
            if (!PermissionUtils.checkPermission(AdSdk.getContext(), Manifest.permission.ACCESS_NETWORK_STATE)) {
                // 网络权限
                return NETWORK_UNKNOWN;
            }
            // For example, NETWORK_TYPE_LTE gives "4g" and NETWORK_TYPE_UMTS gives "3g".
            // NETWORK_TYPE_UNKNOWN, which is 0, falls to the default and returns
            // mobileNetworkFull.
            int mobileNetworkType = tm.getNetworkType();
            LogUtils.d(TAG, "mobileNetworkType: " + mobileNetworkType);
            switch (mobileNetworkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NETWORK_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case 8: // TelephonyManager.NETWORK_TYPE_HSDPA:
                case 9: // TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return NETWORK_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NETWORK_4G;
                default:
                    return mobileNetworkFull;
            }

        } catch (Exception e) {
            com.vivo.android.base.log.LogUtils.error(TAG, "getCurrentNetTypeName error");
            return NETWORK_UNKNOWN;
        }
    }


    /**
     * Looks for a Network whose toString equals bindNetworkStr, the same form getTargetNetwork
     * compares. It returns null below Lollipop, for an empty string or null context, when the
     * manager or network list is missing, or when nothing matches. The network's transport is not
     * checked.
     */
    public static Network findWifiNetwork(String bindNetworkStr, Context context) {
        final Network selectNetwork;
        Network[] networksArray;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !TextUtils.isEmpty(bindNetworkStr) && context != null) {
            Object connServiceObj = context.getSystemService(Context.CONNECTIVITY_SERVICE);
            ConnectivityManager cm = null;
            if (connServiceObj != null) {
                cm = (ConnectivityManager) connServiceObj;
            }
            if (cm != null) {
                networksArray = cm.getAllNetworks();
            } else {
                networksArray = null;
            }

            if (networksArray == null) {
                LogUtils.i(TAG, "networks is null, return.");
                return null;
            }
            selectNetwork = null;
            for (Network network : networksArray) {
                if (network.toString().equals(bindNetworkStr)) {
                    return network;
                }

            }
            return selectNetwork;
        }
        return null;
    }

    /**
     * Returns the first network, in getAllNetworks order, whose NetworkInfo type equals target,
     * for example ConnectivityManager.TYPE_WIFI. It returns null below Lollipop, for a null
     * context, an empty list or no match. Exceptions, including the one from a missing manager,
     * are caught and also give null.
     */
    public static Network findWifiNetwork(int target, Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || null == context) {
            return null;
        }
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final Network[] networksArray;
        try {
            networksArray = cm.getAllNetworks();
            if (networksArray == null || networksArray.length <= 0) {
                return null;
            } else {
                for (Network network : networksArray) {
                    NetworkInfo networkInfo = cm.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.getType() == target) {
                        return network;
                    }
                }
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the SIM operator code from getSimOperator, the MCC and MNC digits. It returns
     * "unknown" when the context is null, the code is empty, or the lookup throws.
     */
    public static String getNetOperatorInfo(Context context) {
        if (context == null) {
            return "unknown";
        }

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String netOperatorInfo = tm.getSimOperator();
            if (TextUtils.isEmpty(netOperatorInfo)) {
                return "unknown";
            }
            return netOperatorInfo;
        } catch (Exception e) {
            LogUtils.e(TAG, "getNetOperatorInfo error");
        }
        return NETWORK_UNKNOWN;
    }


    /**
     * Collects the dBm of every registered GSM, WCDMA, LTE or CDMA cell and skips other cell
     * kinds. A single reading is returned as is. With exactly two, the i-th reading is paired with
     * the i-th active subscription, and the one whose id equals getDefalutDataID wins. Zero
     * readings, three or more, no id match, API below 22 or a SecurityException give
     * STRENGTH_UNKNOWN.
     */
    public static String getMobileSignalStrength(Context context) {
        String signalStrength = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                TelephonyManager systemService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                SubscriptionManager sm = (SubscriptionManager) context
                        .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (systemService == null || sm == null) {
                    return STRENGTH_UNKNOWN;
                }

                List<SubscriptionInfo> activeSubscriptionInfoList = sm.getActiveSubscriptionInfoList();
                List<String> strengthList = new ArrayList<>();
                List<CellInfo> cellInfos = systemService.getAllCellInfo();
                if (cellInfos != null) {
                    for (int i = 0; i < cellInfos.size(); i++) {
                        CellInfo cellInfo = cellInfos.get(i);
                        if (cellInfo.isRegistered()) {
                            // signalStrength is reset for each cell, so a cell of an unlisted type
                            // cannot reuse the previous cell's reading.
                            signalStrength = null;
                            if (cellInfo instanceof CellInfoWcdma) {
                                LogUtils.d(TAG, "cellInfo: CellInfoWcdma");
                                CellInfoWcdma stsToUse = (CellInfoWcdma) cellInfo;
                                signalStrength = String.valueOf(stsToUse.getCellSignalStrength().getDbm());
                            } else if (cellInfo instanceof CellInfoGsm) {
                                LogUtils.d(TAG, "cellInfo: CellInfoGsm");
                                CellInfoGsm stsToUse = (CellInfoGsm) cellInfo;
                                signalStrength = String.valueOf(stsToUse.getCellSignalStrength().getDbm());
                            } else if (cellInfo instanceof CellInfoLte) {
                                LogUtils.d(TAG, "cellInfo: CellInfoLte");
                                CellInfoLte stsToUse = (CellInfoLte) cellInfo;
                                signalStrength = String.valueOf(stsToUse.getCellSignalStrength().getDbm());
                            } else if (cellInfo instanceof CellInfoCdma) {
                                LogUtils.d(TAG, "cellInfo: CellInfoCdma");
                                CellInfoCdma stsToUse = (CellInfoCdma) cellInfo;
                                signalStrength = String.valueOf(stsToUse.getCellSignalStrength().getDbm());
                            }
                            if (!TextUtils.isEmpty(signalStrength)) {
                                strengthList.add(signalStrength);
                                LogUtils.d(TAG, "signalStrength: " + signalStrength);
                            }
                        }
                    }
                }

                // Example: readings "-85" and "-97", active subscription ids 1 and 2, and default
                // data id 2 give "-97". The pairing relies on both lists following the same slot
                // order.
                if (strengthList.size() == 1) {
                    LogUtils.d(TAG, "strengthList.size() = 1");
                    return strengthList.get(0);
                } else if (strengthList.size() == 2) {
                    LogUtils.d(TAG, "strengthList.size() = 2");
                    int simId = getDefalutDataID(context);
                    LogUtils.d(TAG, "simId = " + simId);
                    for (int i = 0; i < activeSubscriptionInfoList.size(); i++) {
                        LogUtils.d(TAG, "activeSubscriptionInfoList " + i + " id:" + activeSubscriptionInfoList.get(i).getSubscriptionId());
                        if (simId == activeSubscriptionInfoList.get(i).getSubscriptionId()) {
                            return strengthList.get(i);
                        }
                    }
                }
                LogUtils.d(TAG, "strengthList.size() = " + strengthList.size());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return STRENGTH_UNKNOWN;
    }
}
