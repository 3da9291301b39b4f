/*
 * Provides device and environment helpers for the ad code. They classify the mobile network
 * generation, map the active connection to the NETWORK_TYPE_ codes, read shortcut rows from a
 * launcher content provider, check an app's system flag, read a hybrid platform package's version
 * metadata, URL-encode text and build an event id. The network checks each read a code from
 * NetworkTypeUtils.getNetworkTypeCode and switch over TelephonyManager constants. A null context
 * yields an empty set, 0, null or false instead of an exception.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.adsdk.common.model.HybridPlatformInfo;
import com.vivo.ic.NetUtils;

import java.net.URLEncoder;
import java.util.HashSet;

public class Utils {
    private static final String TAG = "Utils";
    /**
     * Return codes of getNetType: 0 means no active connection or a null context, and 1 means
     * connected but unclassified. Wired and wireless-local types start at 100 so they cannot clash
     * with the mobile generations 2 to 4.
     */
    public static final int NETWORK_TYPE_INVALID = 0;
    public static final int NETWORK_TYPE_UNKNOWN = 1;
    public static final int NETWORK_TYPE_2G = 2;
    public static final int NETWORK_TYPE_3G = 3;
    public static final int NETWORK_TYPE_4G = 4;
    public static final int NETWORK_TYPE_WIFI = 100;
    public static final int NETWORK_TYPE_ETHERNET = 101;
    public static final int NETWORK_TYPE_BLUETOOTH = 102;

    private static final String SERVER_PKG = "com.vivo.hybrid";
    private static final String METADATA_PLATFORM_VERSION_NAME = "platformVersionName";
    private static final String METADATA_PLATFORM_VERSION = "platformVersion";

    /**
     * True only when NetUtils reports a mobile connection and the code is one of the 2G or UNKNOWN
     * codes listed in isFastMobileNetwork.
     */
    public static boolean is2G(Context context) {
        // noinspection deprecation
        return NetUtils.isConnectMobile(context) && !isFastMobileNetwork(context);
    }

    /**
     * True only when NetUtils reports a mobile connection and the code is one of those listed in
     * isMoible3G.
     */
    public static boolean is3G(Context context) {
        // noinspection deprecation
        return NetUtils.isConnectMobile(context) && isMoible3G(context);
    }

    /**
     * Does not check connection state. Every listed 3G code, 2G code and NETWORK_TYPE_UNKNOWN
     * returns false, and any other code, LTE included, returns true.
     */
    public static boolean isMoible4G(Context context) {
        int type = NetworkTypeUtils.getNetworkTypeCode(context);
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_EVDO_0://3G
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case 17:
            case TelephonyManager.NETWORK_TYPE_CDMA://2G
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            default:
                // LTE及其他类型
                return true;
        }
    }

    /**
     * 判断是否为非2G的移动网络
     */
    private static boolean isFastMobileNetwork(Context context) {
        // Only the listed 2G codes and NETWORK_TYPE_UNKNOWN count as slow; any unlisted code
        // counts as fast.
        int type = NetworkTypeUtils.getNetworkTypeCode(context);
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            default:
                return true;
        }
    }

    private static boolean isMoible3G(Context context) {
        int type = NetworkTypeUtils.getNetworkTypeCode(context);
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case 17: // TD_SCDMA
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the text after the first "/" of each matching row's intent column, skipping rows
     * whose text before it names a system app. For example, "x/y" adds "y" when x is not a system
     * app. Any exception, such as a null intent value, ends the scan, and the set collected so far
     * is returned.
     */
    public static HashSet<String> queryLauncherDB(Context context) {
        HashSet<String> set = new HashSet<String>();
        if (context == null) {
            return set;
        }
        Cursor cursor = null;
        try {
            Uri SHORTCUT_URI = Uri.parse("content://com.evmerel.launcher2.settings/location_jan");
            String[] shortcutProjection = new String[] {"intent"};
            String selection = "itemType = ?";
            String[] selectArgs = new String[] {"20"};
            // Only rows whose itemType equals the single selection argument are returned, and only
            // their intent column is read.
            cursor = context.getContentResolver().query(SHORTCUT_URI, shortcutProjection, selection, selectArgs, null);
            if ( cursor != null ) {
                while (cursor.moveToNext()) {
                    String intent = cursor.getString(cursor
                            .getColumnIndexOrThrow("intent"));
                    String[] intents = intent.split("/");
                    if (intents.length > 1 && !isSystemApp(context, intents[0])) {
                        set.add(intents[1]);
                    }
                }
            }
        } catch (Exception e) {
            VADLog.e(TAG, "queryLauncherDB fail, exception happens ",e);
        } finally {
            // The cursor is closed in finally, so it is released even when the scan throws; a
            // failing close is only logged.
            try {
                if ( cursor != null ) {
                    cursor.close();
                }
            } catch (Exception e) {
                VADLog.e(TAG, "queryLauncherDB cursor close failed: " + e.getMessage());
            }
        }
        return set;
    }
    /**
     * 判断是否是手机系统应用
     */
    
    public static boolean isSystemApp(Context context,String pkgName){
        if(context == null){
            return false;
        }
        boolean isSys=false;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                isSys=true;
            }
        } catch (NameNotFoundException e) {
            VADLog.e(TAG, "isSystemApp exception happens");
        }
        return isSys;
    }

    /**
     * 获取hybrid信息
     */
    public static HybridPlatformInfo getHybridPlatformInfo(Context context) {
        // Returns null only for a null context. Otherwise a HybridPlatformInfo is always returned,
        // with default fields when the package is missing or unreadable.
        if (context == null) {
            return null;
        }
        PackageInfo packageInfo = null;
        HybridPlatformInfo info = new HybridPlatformInfo();
        PackageManager packageManager = context.getPackageManager();
        if (null != packageManager) {
            try {
                packageInfo = packageManager.getPackageInfo(SERVER_PKG, PackageManager.GET_META_DATA);
            } catch (Exception e) {
                VADLog.d(TAG, "getHybridPlatformInfo exception: ", e);
            }
        }

        if (null != packageInfo) {
            info.setPkgVersionCode(packageInfo.versionCode);
            info.setPkgVersionName(packageInfo.versionName);
            Bundle mb = packageInfo.applicationInfo.metaData;
            if (null != mb) {
                Object server_service_version = mb.get(METADATA_PLATFORM_VERSION);
                Object server_service_version_name = mb.get(METADATA_PLATFORM_VERSION_NAME);
                if (null != server_service_version ) {
                    // The metadata value is parsed from its string form, so a non-numeric value
                    // throws NumberFormatException, which propagates to the caller.
                    info.setPlatformVersionCode(Integer.valueOf(server_service_version.toString()));
                }

                if (null != server_service_version_name) {
                    info.setPlatformVersionName(server_service_version_name.toString());
                }
            }
        }
        return info;
    }

    /**
     * 获取网络类型
     */
    public static int getNetType(Context context) {
        // Not connected gives 0. Any Throwable during the lookup gives NETWORK_TYPE_UNKNOWN, so an
        // exception still counts as connected-but-unknown.
        if (context == null) {
            return 0;
        }
        int nettype = 0;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return 0;
            }
            NetworkInfo net_info = cm.getActiveNetworkInfo();
            if (net_info != null && net_info.isConnected()) {
                if (net_info.getType() == ConnectivityManager.TYPE_WIFI) {
                    nettype = NETWORK_TYPE_WIFI;
                } else if (net_info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    nettype = NETWORK_TYPE_ETHERNET;
                } else if (net_info.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                    nettype = NETWORK_TYPE_BLUETOOTH;
                } else if (net_info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int network_type = NetworkTypeUtils.getNetworkTypeCode(context);
                    switch (network_type) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            nettype = NETWORK_TYPE_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            nettype = NETWORK_TYPE_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            nettype = NETWORK_TYPE_4G;
                            break;
                        default:
                            // Mobile codes not listed above, such as 17 seen in the 3G checks,
                            // fall through to the subtype name. Only the three names listed count
                            // as 3G; anything else is unknown.
                            String subtypeName = net_info.getSubtypeName();
                            if ("TD-SCDMA".equalsIgnoreCase(subtypeName) || "WCDMA".equalsIgnoreCase(subtypeName)
                                    || "CDMA2000".equalsIgnoreCase(subtypeName)) {
                                nettype = NETWORK_TYPE_3G;
                            } else {
                                nettype = NETWORK_TYPE_UNKNOWN;
                            }
                            break;
                    }
                } else {
                    nettype = NETWORK_TYPE_UNKNOWN;
                }
            }
        } catch (Throwable t) {
            nettype = NETWORK_TYPE_UNKNOWN;
        }
        return nettype;
    }
    
    /**
     * Encodes with UTF-8 for use in a URL and returns an empty string if encoding throws, for
     * example when str is null.
     */
    public static String safeEncode(String str){
        String encode = "";
        try {
            encode = URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            //do nothing
        }
        return encode;
    }


    /**
     * 用于生成唯一的事件id
     */
    public static String generateEventID(String appId, Context context) {
        // A null context or empty appId returns null without building anything.
        if (context == null || TextUtils.isEmpty(appId)) {
            VADLog.d(TAG, "generateEventID params is error ");
            return null;
        }

        try{
            double random = Math.random();
            // Math.random is in [0, 1), so rand is an integer from 0 to 9999.
            int rand = (int) (random * 10000);
            long current = System.currentTimeMillis();
            // The appId, current millis, MAC, IMEI, Android ID and rand are concatenated and
            // passed to MD5Util.md5Encode. Any exception while reading these values or encoding is
            // logged, and the method then returns null.
            return MD5Util.md5Encode(appId + current + DeviceInfo.getMacAddress(context.getApplicationContext())
                    + DeviceInfo.getImei(context.getApplicationContext()) + DeviceInfo.getsAndroidID() + rand);
        }catch(Exception e){
            VADLog.e(TAG," Exception:(eventID)"+e);
        }
        return null;

    }


}
