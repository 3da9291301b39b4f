/*
 * Static helpers that query connectivity, Wi-Fi hardware, display geometry and window modes
 * through ConnectivityManager, TelephonyManager, WindowManager and reflection, and that open
 * system settings pages. Most queries return a neutral value (0, false, null or "unknown") on a
 * null context, a missing service or a caught exception instead of throwing. getNetworkType yields
 * an integer code that isMobileNetworkConnected interprets, and isWindowModeFreeForm reuses
 * invokeHiddenMethod on older platform versions. The class keeps no state; the edge checks read
 * screen height from ScreenConfigManager.
 */
package com.vivo.vreader.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.List;

/**
 * Network related utility methods.
 */
public class NetworkUtilities {
    private static final String TAG = "NetworkUtilities";

    /**
     * Strips every colon and returns null for null input or for the value 020000000000 in any
     * letter case. Example: "02:00:00:00:00:00" becomes "020000000000" and yields null, while
     * "AB:CD:EF:01:23:45" yields "ABCDEF012345" with case kept.
     */
    public static String normalizeMacAddress(String outsideMac) {
        String result = null;
        if (outsideMac != null) {
            result = outsideMac.replaceAll(":", "");
            if ("020000000000".equalsIgnoreCase(result)) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Returns a code for the active network only when it is CONNECTED: 2 Wi-Fi, 1 mobile, 3
     * Bluetooth, 4 Ethernet, 5 mobile DUN. It returns 0 for a null context, no service, no active
     * network, any other state, a failed query or any other transport.
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return 0;
        }
        NetworkInfo info = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            try {
                // A thrown exception leaves info null, so the method returns 0.
                info = connectivityManager.getActiveNetworkInfo();
            } catch (Exception e) {
                VivoLog.warn(TAG, e.getMessage());
            }
        }
        if (info == null) return 0;
        NetworkInfo.State nwState = info.getState();
        // CONNECTING, SUSPENDED and every other state count as no network.
        if (nwState != NetworkInfo.State.CONNECTED) {
            return 0;
        }

        int nType = info.getType();
        if (ConnectivityManager.TYPE_WIFI == nType) {
            return 2;
        } else if (ConnectivityManager.TYPE_MOBILE == nType) {
            return 1;
        } else if (ConnectivityManager.TYPE_BLUETOOTH == nType) {
            return 3;
        } else if (ConnectivityManager.TYPE_ETHERNET == nType) {
            return 4;
        } else if (ConnectivityManager.TYPE_MOBILE_DUN == nType) {
            return 5;
        }

        return 0;
    }

    /**
     * 获取当前网络类型的名字，若是wifi，返回"wifi"，若是移动网络，返回相应的名称"2g"/"3g"/"4g"/"5g"，否则返回"unknown"
     */
    public static String getNetworkTypeName(Context context) {
        String currentTypeName = "2g";
        try {
            if (context != null) {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if (info != null) {
                        // Wi-Fi that is connected or still connecting counts as "wifi"; any other
                        // active network, including Ethernet, is named from the telephony network
                        // generation instead.
                        if (info.isConnectedOrConnecting() && info.getType() == ConnectivityManager.TYPE_WIFI) {
                            return "wifi";
                        } else {
                            TelephonyManager telManager = (TelephonyManager) context
                                    .getSystemService(Context.TELEPHONY_SERVICE);
                            // Without a telephony service the method falls through to "unknown".
                            if (telManager != null) {
                                int mobileNetworkType = telManager.getNetworkType();
                                VivoLog.debug(TAG, "mobileNetworkType: " + mobileNetworkType);
                                // Any generation not listed, including NETWORK_TYPE_UNKNOWN, is
                                // reported as "2g"; for example LTE gives "4g" and HSPAP gives
                                // "3g".
                                switch (mobileNetworkType) {
                                    case TelephonyManager.NETWORK_TYPE_GPRS:
                                    case TelephonyManager.NETWORK_TYPE_EDGE:
                                    case TelephonyManager.NETWORK_TYPE_CDMA:
                                        currentTypeName = "2g";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_UMTS:
                                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                                    case TelephonyManager.NETWORK_TYPE_HSPA:
                                        currentTypeName = "3g";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_LTE:
                                        currentTypeName = "4g";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_NR:
                                        currentTypeName = "5g";
                                        break;
                                    default:
                                        currentTypeName = "2g";
                                        break;
                                }
                                return currentTypeName;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            VivoLog.error(TAG, "getCurrentNetTypeName error");
        }
        // Reached on a null context, a missing connectivity service, no active network, no
        // telephony service or any exception from the queries.
        return "unknown";
    }

    /**
     * Looks only at the interface named wlan0 (in any case) and formats its hardware address as
     * uppercase, colon-separated hex pairs; bytes 0x0A and 0xFF give "0A:FF". Returns null when
     * there is no such interface, no hardware address, or an exception; an empty address gives an
     * empty string.
     */
    public static String getWlanMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return null;
                StringBuilder buf = new StringBuilder();
                // %02X formats a byte as unsigned, so -1 prints as FF rather than a sign-extended
                // value.
                for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                // Drops the trailing colon; skipped for an empty address.
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens and connects a connection (GET unless changed later) with one timeout in milliseconds
     * for both connecting and reading, no cache and no automatic redirects, so a 3xx response
     * reaches the caller as is. Connection failures surface as IOException from connect(); the
     * caller owns the returned connection and must disconnect it.
     */
    public static HttpURLConnection openHttpConnection(String url, int timeout) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) (new URL(url)).openConnection();
        urlConnection.setInstanceFollowRedirects(false);
        urlConnection.setConnectTimeout(timeout);
        urlConnection.setReadTimeout(timeout);
        urlConnection.setUseCaches(false);

        urlConnection.connect();
        return urlConnection;
    }

    /**
     * 获取屏幕高度
     */
    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Context context) {
        if (context == null) return 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return 0;
        // Returns 0 on a null context or missing window service; otherwise the default display's
        // height in pixels from the deprecated Display API.
        int screenHeight = wm.getDefaultDisplay().getHeight();
        return screenHeight;
    }

    /**
     * 获取屏幕宽度
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context) {
        if (context == null) return 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return 0;
        // Same lookup as getScreenHeight, but for width.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        return screenWidth;
    }

    /**
     * 通过反射处理隐藏API
     *
     * @return 执行结果。（若发生异常则返回的是null，需要调用者进行判断）
     */
    public static Object invokeHiddenMethod(Object receiver, String className, String methodName) {
        // Stays null on any failure and also when the method returns null or is void, so callers
        // cannot tell these cases apart.
        Object result = null;
        try {
            Class targetClass = Class.forName(className);
            // getMethod finds only public methods, including inherited ones; a missing method
            // throws and the result stays null.
            Method method = targetClass.getMethod(methodName);
            if (method != null) {
                method.setAccessible(true);
                result = method.invoke(receiver);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }

    /**
     * True only when the active network reports isConnected and its state is CONNECTED; a null
     * context, missing service, no network or a thrown query give false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean result = false;
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            try {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()
                        && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    result = true;
                }
            } catch (Exception e) {
                VivoLog.warn(TAG, e.getMessage());
            }
        }
        return result;
    }

    /**
     * 是否处于分屏模式中
     */
    public static boolean isInMultiWindowMode(Context context) {
        // False when the context does not resolve to an activity.
        Activity activity = AdSdkUtils.findActivityOrNull(context);
        if (activity == null) {
            return false;
        }
        if (activity.isInMultiWindowMode()) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether the decor view's screen position lies within a quarter of
     * ScreenConfigManager's screen height from the top (vertical) or the left edge. Example:
     * screenHeight 2400 gives a threshold of 600, so a window at y 500 is at the edge and one at y
     * 700 is not. The same height-based threshold is used on the horizontal axis.
     */
    public static boolean isWindowAtEdge(Activity activity, boolean isVertical) {
        View view = activity.getWindow().getDecorView();
        final int[] location = new int[2];
        view.getLocationOnScreen(location);

        int distance = (int) (ScreenConfigManager.INSTANCE.screenHeight / 4f);
        if (isVertical) {
            return location[1] <= distance;
        }
        return location[0] <= distance;
    }

    /**
     * Same test as isWindowAtEdge, applied to any view's on-screen position.
     */
    public static boolean isViewAtEdge(View view, boolean isVertical) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);

        int distance = (int) (ScreenConfigManager.INSTANCE.screenHeight / 4f);
        if (isVertical) {
            return location[1] <= distance;
        }
        return location[0] <= distance;
    }

    /**
     * Counts codes 1 (mobile) and 5 (mobile DUN) from getNetworkType, so it also requires a
     * CONNECTED state.
     */
    public static boolean isMobileNetworkConnected(Context context) {
        int nType = getNetworkType(context);
        if (1 == nType || 5 == nType) {
            return true;
        }
        return false;
    }

    /**
     * Reports isAvailable, which can be true while no connection is up, unlike isNetworkConnected;
     * failures log a warning and give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            try {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    result = networkInfo.isAvailable();
                }
            } catch (Exception e) {
                VivoLog.warn(TAG, e.getMessage());
            }
        }
        return result;
    }

    /**
     * Same result as isNetworkAvailable, but the service lookup is inside the try too, and
     * failures print a stack trace instead of logging.
     */
    public static boolean isNetworkAvailableQuietly(Context context) {
        boolean result = false;
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    result = networkInfo.isAvailable();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Assumes notifications are enabled when no core context exists; otherwise asks
     * NotificationManagerCompat.
     */
    public static boolean areNotificationsEnabled() {
        Context context = AdSdkUtils.getCoreContext();
        if (context == null) {
            return true;
        }

        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        return managerCompat.areNotificationsEnabled();
    }

    /**
     * 返回实际物理屏幕上的方向，true为竖屏，false为横屏
     */
    public static boolean isPortraitInPhysicsDisplay(Context context) {
        // Decided from rotation alone: 0 and 180 give true, 90 and 270 give false, and any other
        // value gives true. The context must be non-null and supply a window service, as neither
        // is checked.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final int rotation = windowManager.getDefaultDisplay().getRotation();
        boolean isPortrait = true;
        switch (rotation) {
            case Surface.ROTATION_0:
                VivoLog.info("ScreenUtils", "onDisplayChanged: ROTATION_0 ");
                isPortrait = true;
                break;
            case Surface.ROTATION_90:
                VivoLog.info("ScreenUtils", "onDisplayChanged: ROTATION_90 ");
                isPortrait = false;
                break;
            case Surface.ROTATION_180:
                VivoLog.info("ScreenUtils", "onDisplayChanged: ROTATION_180 ");
                isPortrait = true;
                break;
            case Surface.ROTATION_270:
                VivoLog.info("ScreenUtils", "onDisplayChanged: ROTATION_270 ");
                isPortrait = false;
                break;
            default:
                isPortrait = true;
                break;
        }
        VivoLog.info("isPortraitInPhysicsDisplay", "isPortraitInPhysicsDisplay:" + isPortrait);
        return isPortrait;
    }

    /**
     * 判断是否wifi连接
     */
    public static boolean isWifiConnected(Context context) {
        // Requires state CONNECTED and type Wi-Fi; unlike getNetworkTypeName, Wi-Fi that is only
        // connecting gives false.
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = null;
            if(conMgr != null){
                info = conMgr.getActiveNetworkInfo();
            }
            if (info != null) {
                if (info.getState() == NetworkInfo.State.CONNECTED
                        && info.getType() == ConnectivityManager.TYPE_WIFI) {
                    // 手机连接wifi网络
                    return true;
                }
            }
        } catch (Exception e) {
            VivoLog.error("NetworkUtilities", "isWifiConnected error " + e);
            return false;
        }
        return false;
    }

    /**
     * 判断当前窗口是否是自由窗口
     *
     */
    @SuppressWarnings("unchecked")
    public static boolean isWindowModeFreeForm(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean isFreeFormWindowMode = false;
        // On Android R and later, reflects through the window's superclass for
        // getWindowControllerCallback, invokes it, then calls isInVivoFreeformMode on the returned
        // object. If several methods share a name, the last one listed wins. Any reflection
        // failure is logged and leaves false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Window window = activity.getWindow();
            try {
                Class cls = window.getClass();
                Class superCls = cls.getSuperclass();
                Method method = null;
                Object object = null;
                if (cls != null && superCls != null) {
                    Method[] methods = superCls.getDeclaredMethods();
                    for (Method me : methods) {
                        if (me != null && TextUtils.equals("getWindowControllerCallback",
                                me.getName())) {
                            method = me;
                        }
                    }
                }
                if (method != null) {
                    object = method.invoke(window);
                    if (object != null) {
                        Class clazz = object.getClass();
                        if (clazz != null) {
                            Method[] methods = clazz.getDeclaredMethods();
                            for (Method m : methods) {
                                if (m != null && TextUtils.equals("isInVivoFreeformMode", m.getName())) {
                                    method = m;
                                }
                            }
                            isFreeFormWindowMode = (Boolean)method.invoke(object);
                        }
                    }
                } else {
                    VivoLog.error("ScreenUtils", "<isWindowModeFreeForm> registerActivityObserver "
                            + "not implement in IActivityManager");
                }
            } catch (Exception e) {
                VivoLog.error("ScreenUtils", "<isWindowModeFreeForm> registerActivityObserver-e = ", e);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // P and Q call a public hidden method on Activity; a null result counts as not free
            // form.
            Object obj = invokeHiddenMethod(activity, "android.app.Activity", "isInVivoFreeformMode");
            isFreeFormWindowMode = obj != null ? (boolean)obj : false;
        } else {
            // Before P the window stack id is read, and only id 2 counts as free form; a null
            // result gives false.
            Object obj = invokeHiddenMethod(activity, "android.app.Activity", "getWindowStackId");
            isFreeFormWindowMode = (obj != null && (int)obj == 2);
        }
        Boolean val = isFreeFormWindowMode;
        VivoLog.info("ScreenUtils", "isWindowModeFreeForm，ret = " + val);
        return isFreeFormWindowMode;
    }

    /**
     * 打开网络设置界面
     */
    public static void openNetworkSettings(Context context) {
        if (context == null) {
            return;
        }
        // Before Android O this opens the network settings action; from O on it opens the
        // top-level settings screen, both through AdSdkUtils.startActivitySafely.
        Intent intent = new Intent("android.settings.NETWORK_SETTINGS");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        }
        AdSdkUtils.startActivitySafely(context, intent);
    }

    /**
     * 打开通知管理界面
     */
    public static void openAppNotificationSettings(final Context context) {
        // From O on this opens the app's notification settings directly with no fallback, so a
        // launch failure reaches the caller. Earlier versions open the app details page and fall
        // back to the main settings screen, printing any second failure. The context must be
        // non-null.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
            // NEW_TASK allows launching from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            } catch (Exception e) {
                // 回退到系统设置界面
                try {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Calls WifiManager's hidden supportDualWifi through reflection; a null context, missing
     * method, non-Boolean result or any exception gives false.
     */
    public static boolean isDualWifiSupported(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        }

        try {
            Class<?> wifiManagerClass = Class.forName("android.net.wifi.WifiManager");
            // getDeclaredMethod searches only WifiManager itself, not any subclass the service
            // returns.
            Method method = wifiManagerClass.getDeclaredMethod("supportDualWifi",
                    new Class[0]);
            method.setAccessible(true);
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            Object obj = method.invoke(wifiManager);
            if (obj instanceof Boolean) {
                result = (Boolean) obj;
            }
            VivoLog.debug(TAG, "supportDualWifi: " + result);
        } catch (Exception e) {
            VivoLog.warn(TAG, e.getMessage());
        }

        return result;
    }
}
