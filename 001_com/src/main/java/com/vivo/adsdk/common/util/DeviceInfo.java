/*
 * Collects device, network and app properties for the SDK and caches most of them in static fields
 * so that later calls skip the lookup. Screen width, height and density come from initScreenSize,
 * which the width, height and density getters rerun until it has succeeded once; getPPI and
 * initInfo derive the diagonal size in inches and the pixel density from those values. Most
 * identifier getters first ask the VcustomCondition held by VivoADSDKImp and return an empty
 * string when the matching permission is off. OAID and VAID fall back from the in-memory cache to
 * IdSave storage and then to IdentifierManager. initInfo warms the screen values, Android ID,
 * package version, OAID, VAID and boot mark in one pass.
 */
package com.vivo.adsdk.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.system.Os;
import android.system.StructStat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.vivo.adsdk.ads.api.VcustomCondition;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.imei.ImeiUtil;
import com.vivo.identifier.IdentifierManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Enumeration;

/**
 * Description: 获取设备信息类
 */
public class DeviceInfo {

    private static final String TAG = "DeviceInfo";

    /**
     * Empty until getBootMark reads it; public and volatile so other classes can read the cached
     * value directly.
     */
    public static volatile String bootMark = "";

    /**
     * Sentinel that getImei substitutes when ImeiUtil returns an empty, blank or "0" value;
     * getImei never returns it to callers.
     */
    private static final String DEFALUT_IMEI = "123456789012345";

    private static volatile String sAndroidID = "";

    /**
     * Last IPv4 address stored by the background lookup in getIP; stays empty until that lookup
     * has finished at least once.
     */
    private static String sIp = "";

    /**
     * -1 means not computed yet; getDeviceScreenInch returns it unchanged until initInfo or getPPI
     * sets a real value.
     */
    private static double sScreenInch = -1;
    /**
     * getPPI recomputes only while this is exactly -1, so any computed result, even 0, is kept for
     * the rest of the process.
     */
    private static long sPPI = -1;

    // 每隔五分钟获取一次
    public static volatile long sGetMccmncLastTime = 0;
    /**
     * Holds the "MCC-MNC" string; once it is non-empty, getMCCMNC returns it without querying the
     * phone again.
     */
    private static String sMccmnc = "";
    private static String sDeviceManufacturer = "";
    private static float sScreenDensity = -1;
    private static int sScreenHeight = -1;
    private static int sScreenWidth = -1;
    /**
     * Becomes true only when width, height and density are all positive; while it is false, every
     * screen getter calls initScreenSize again.
     */
    private static boolean sGetScreenSizeSuccess;

    // 获取屏幕参数失败时使用的默认值
    private static final int DEFAULT_SCREEN_WIDTH = 1080;
    private static final int DEFAULT_SCREEN_HEIGHT = 1920;
    private static final float DEFAULT_SCREEN_DENSITY = 3f;
    private static final double DEFAULT_SCREEN_INCH = 5d;

    public static volatile String sUsfid = "";

    /**
     * OAID and VAID are cached here in memory and mirrored to IdSave, so a later process can start
     * from the stored value.
     */
    private static String sVaid = "";
    private static String sOaid = "";

    private static final String INVALID_VERNAME = "-2";
    private static final int INVALID_VERCODE = -2;

    /**
     * Each flag ensures that at most one background refresh of the stored OAID or VAID is queued
     * per process.
     */
    private static volatile boolean isFirstTimeGetOaid = true;
    private static volatile boolean isFirstTimeGetVaid = true;
    /**
     * Shared by getOaid and getVaid; once it is false, both return an empty string before reaching
     * any call that could set it again, unless a refresh was already queued.
     */
    private static boolean isSupport = true;

    /**
     * 读取本次系统启动的 boot_id 并缓存
     */
    public static String getBootMark() {
        // A failed read leaves the cache empty, so the next call tries again. An empty file makes
        // readLine return null, which TextUtils.isEmpty also treats as empty.
        if (TextUtils.isEmpty(bootMark)) {
            BufferedReader br = null;
            try {
                // The kernel's boot_id holds one value for each boot, so the cached line
                // identifies the current boot session.
                br = new BufferedReader(new FileReader("/proc/sys/kernel/random/boot_id"));

                String line = br.readLine();
                bootMark = line;

            } catch (Exception e) {
                VADLog.d(TAG, "" + e.getMessage());
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        VADLog.d(TAG, new StringBuilder("").append(e.getMessage()).toString());
                    }
                }
            }
        }
        return bootMark;

    }

    public static float getDeviceDensity() {
        // If there is no app context, initScreenSize returns early and -1 is returned; the next
        // call retries.
        if (sScreenDensity <= 0 || !sGetScreenSizeSuccess) {
            initScreenSize();
        }
        return sScreenDensity;
    }

    /**
     * 获取设备的高度(px)
     *
     * @return 单位：px
     */
    public static int getDeviceHeight() {
        if (sScreenHeight <= 0 || !sGetScreenSizeSuccess) {
            initScreenSize();
        }
        return sScreenHeight;
    }

    /**
     * Returns -1 until initInfo or getPPI runs; if initInfo throws, this becomes 5.
     */
    public static double getDeviceScreenInch() {
        // 在initInfo方法会被更新为实际值
        return sScreenInch;
    }

    /**
     * 获取设备的宽度
     *
     * @return 单位：px
     */
    public static int getDeviceWidth() {
        if (sScreenWidth <= 0 || !sGetScreenSizeSuccess) {
            initScreenSize();
        }
        return sScreenWidth;
    }

    public static String getExternalModel(Context context) {
        String dMode = getModelValueFromSysProperties();
        try {
            // URL-encodes the model name, for example turning spaces into "+"; if encoding fails,
            // the raw name is kept.
            dMode = URLEncoder.encode(dMode, "UTF-8");
        } catch (Exception e1) {
        }
        // "unknow" also matches "unknown". A matching model is replaced by a fixed name ending in
        // the screen width, for example 1080 gives a name ending "1080P"; any other width keeps
        // the encoded model.
        if (dMode.contains("unknow") || dMode.endsWith("XX") || dMode.contains("PD")
                || dMode.contains("RD") || dMode.contains("TD")) {
            int widthPixels;
            widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            if (widthPixels == 1440) {
                dMode = "vivoDefault1440P";
            } else if (widthPixels == 1080) {
                dMode = "vivoDefault1080P";
            } else if (widthPixels == 720) {
                dMode = "vivoDefault720P";
            } else if (widthPixels == 540) {
                dMode = "vivoDefault540P";
            } else if (widthPixels == 480) {
                dMode = "vivoDefault480P";
            }
        }

        return dMode;
    }

    public static String getIP() {

        VcustomCondition vcustomCondition = VivoADSDKImp.getInstance().getVcustomCondition();
        if (vcustomCondition != null) {
            if (!vcustomCondition.isCanUseIp()) {
                return "";
            }
        }

        // The lookup runs on another thread, so this call returns whatever an earlier lookup
        // stored; the first call usually returns an empty string.
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    while (en != null && en.hasMoreElements()) {
                        NetworkInterface intf = en.nextElement();
                        Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                        while (enumIpAddr != null && enumIpAddr.hasMoreElements()) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            // IPv6 addresses are skipped. The break below leaves only the current
                            // interface's address loop, so a non-loopback IPv4 address on a later
                            // interface overwrites an earlier one.
                            if (inetAddress instanceof Inet6Address) {
                                continue;
                            }
                            if (inetAddress != null) {
                                if (!inetAddress.isLoopbackAddress()) {
                                    sIp = inetAddress.getHostAddress();
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    VADLog.e(TAG, "get IP error : ", e);
                }
            }
        });
        return sIp;
    }

    public static String getImei(Context context) {
        VcustomCondition vcustomCondition = VivoADSDKImp.getInstance().getVcustomCondition();
        if (vcustomCondition != null) {
            if (!vcustomCondition.isCanUseImei()) {
                return "";
            }
        }

        String imeiFromSDK = ImeiUtil.getImei(context);
        // The trim check also rejects values made only of whitespace; all of these cases collapse
        // into the sentinel.
        if (TextUtils.isEmpty(imeiFromSDK) || imeiFromSDK.trim().length() == 0 || "0".equals(imeiFromSDK)) {
            imeiFromSDK = DEFALUT_IMEI;
        }

        String finalImei = "";
        // For the sentinel, API 28 and below returns the UUID that ADSettingSp generates, while
        // newer APIs return an empty string. A real IMEI is returned as it is.
        if (DEFALUT_IMEI.equals(imeiFromSDK)) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                ADSettingSp adSettingSp = new ADSettingSp(context);
                finalImei = adSettingSp.getGenerateUUID();
            }


        }else {
            finalImei = imeiFromSDK;
        }


        return finalImei;
    }

    public static int[] getLeftTop(View targetView) {
        int[] location = new int[2];
        // Fills the array with the view's top-left corner in screen coordinates, as {x, y}.
        targetView.getLocationOnScreen(location);
        return location;
    }

    public static String getMCCMNC() {
        VcustomCondition vcustomCondition = VivoADSDKImp.getInstance().getVcustomCondition();
        if (vcustomCondition != null) {
            if (!vcustomCondition.isCanUseMccmnc()) {
                return "";
            }
        }


        if (!TextUtils.isEmpty(sMccmnc)) {
            return sMccmnc;
        } else {
            // Throttles lookups to one every 300000 ms (five minutes). Math.abs also covers a
            // clock moved backwards. The timestamp is set only when READ_PHONE_STATE is granted,
            // so without that permission every call retries.
            long temp = Math.abs(System.currentTimeMillis() - sGetMccmncLastTime);
            if (temp < 300000L) {
                return "";
            } else {
                Context context = VAdContext.getGAppContext();
                if (context == null) {
                    return "";
                } else {
                    try {
                        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        boolean granted = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                        if (granted) {
                            sGetMccmncLastTime = System.currentTimeMillis();
                            String imsi = manager.getSubscriberId();
                            if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
                                // Splits the subscriber ID into its first three and next two
                                // digits; for example "12345678..." gives "123-45". IDs shorter
                                // than five characters leave the cache empty.
                                sMccmnc = imsi.substring(0, 3) + "-" + imsi.substring(3, 5);
                            }
                        }
                    } catch (Exception e) {
                        VADLog.e(TAG, "getMCCMNC error ：", e);
                    }

                    return sMccmnc;
                }
            }
        }
    }

    public static String getMacAddress(Context context) {

        VcustomCondition vcustomCondition = VivoADSDKImp.getInstance().getVcustomCondition();
        if (vcustomCondition != null) {
            if (!vcustomCondition.isCanUseMac()) {
                return "";
            }
        }

        String address = "";
        try {

            // The MAC is read only from network interfaces; any exception is logged and an empty
            // string is returned.
            address = getMacByNetworkInterface();
        } catch (Exception e) {
            VADLog.e(TAG, " Exception:(MacAddress)" + e);
        }
        return address;
    }

    private static String getMacByNetworkInterface() {
        String address = "";
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            while (all != null && all.hasMoreElements()) {
                NetworkInterface nif = all.nextElement();
                String intfName = nif.getName();
                // Only the interface named wlan0 (case ignored) is considered; all others are
                // skipped.
                if (!"wlan0".equalsIgnoreCase(intfName)) {
                    continue;
                }
                //获取MAC地址
                byte[] macBytes = nif.getHardwareAddress();
                // If wlan0 has no hardware address, the search stops and an empty string is
                // returned.
                if (macBytes == null || macBytes.length == 0) {
                    break;
                }
                StringBuilder res = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits followed by a colon, with
                    // negative bytes printed unsigned; for example a six-byte address gives
                    // "AA:BB:CC:DD:EE:FF:" before the trailing colon is removed.
                    res.append(String.format("%02X:", b));
                }
                // 去掉末尾多余的分隔符
                if (res.length() > 0) {
                    res.deleteCharAt(res.length() - 1);
                }
                address = res.toString();
                break;
            }
        } catch (Exception ex) {
            VADLog.e(TAG, " Exception:(MacByNetIntf)" + ex);
        }
        return address;
    }

    private static String getMacByWifiManager(Context context) {
        String address = "";
        if (context == null) {
            return address;
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (null != wifi) {
                WifiInfo info = wifi.getConnectionInfo();
                if (null != info) {
                    address = info.getMacAddress();
                }
            }
        } catch (Exception e) {
            VADLog.e(TAG, " Exception:(MacByWifi)" + e);
        }
        return address;
    }

    private static String getModelValueFromSysProperties() {
        // Falls back step by step: the market-name property, then Build.MODEL, then
        // ro.product.model, and finally the literal "unknown".
        String dModel = SystemUtils.getSystemProperties("ro.vivo.market.name", "unknown");
        if ("unknown".equals(dModel)) {
            dModel = Build.MODEL;
            if (TextUtils.equals(dModel, "unknown")) {
                dModel = SystemUtils.getSystemProperties("ro.product.model", "unknown");
            }
        }

        return dModel;
    }

    /**
     * @return -1 no context, 0 close, 1 open, 2 other
     */
    public static int getOStatus() {

        Context context = VAdContext.getGAppContext();

        if (context == null) {
            return -1;
        }

        int oStatus = 2;

        // "1" maps to 1 and "0" to 0; every other value, including null, maps to 2.
        String oaidStatus = IdentifierManager.getOAIDStatus(context);

        if ("1".equals(oaidStatus)) {
            oStatus = 1;
        }else if ("0".equals(oaidStatus)){
            oStatus = 0;
        }else {
            oStatus = 2;
        }

        return oStatus;


    }

    public static String getOaid() {

        VcustomCondition vcustomCondition = VivoADSDKImp.getInstance().getVcustomCondition();
        if (vcustomCondition != null) {
            if (!vcustomCondition.isCanUseOaid()) {
                return "";
            }
        }

        if (!isSupport) {
            return "";
        }

        final Context context = VAdContext.getGAppContext();
        if (context == null) {
            return "";
        }

        // IdSave is the persisted copy, so a restart can return a stored OAID without asking
        // IdentifierManager first.
        final IdSave idSave = IdSave.from(context);

        if (TextUtils.isEmpty(sOaid)) {
            sOaid = idSave.getOaid();
        }

        // With nothing cached or stored, the OAID is fetched on the calling thread and then saved.
        if (TextUtils.isEmpty(sOaid)) {
            try {
                isSupport = IdentifierManager.isSupported(context);
                if (isSupport) {
                    sOaid = IdentifierManager.getOAID(context);
                    idSave.putOaid(sOaid);
                }

            } catch (Exception e) {
                VADLog.e(TAG, new StringBuilder("Get oaid failed: ").append(e).toString());
            }
        } else if (isFirstTimeGetOaid) {
            isFirstTimeGetOaid = false;
            ThreadUtils.commonExecute(new Runnable() {
                @Override
                public void run() {
                    try {
                        isSupport = IdentifierManager.isSupported(context);
                        if (isSupport) {
                            sOaid = IdentifierManager.getOAID(context);
                            idSave.putOaid(sOaid);
                        }
                    } catch (Exception e) {
                        VADLog.e(TAG, new StringBuilder("Get oaid failed: ").append(e).toString());
                    }
                }
            });
        }

        return sOaid;
    }

    public static long getPPI() {
        if (sPPI == -1) {
            initScreenSize();
            sScreenInch = getScreenSizeOfDevice();
            // Pixel diagonal divided by the diagonal in inches; for example 1080x1920 gives about
            // 2202.9 px, which over 5 inches rounds to 441.
            sPPI = Math.round(Math.sqrt(Math.pow(sScreenWidth, 2) + Math.pow(sScreenHeight, 2)) / sScreenInch);
        }
        return sPPI;
    }

    public static int[] getRightBottom(View targetView) {
        Rect r = new Rect();
        targetView.getGlobalVisibleRect(r);
        // Uses the visible rectangle in global coordinates, so a clipped view reports its clipped
        // right and bottom edges, not its full bounds.
        return new int[]{r.right, r.bottom};
    }

    /**
     * 计算设备的物理尺寸
     * 单位为寸
     *
     * @return 单位：寸
     */
    private static double getScreenSizeOfDevice() {
        // 5 inches is returned whenever there is no context or any step throws.
        double screenInchs = 5;
        try {
            Context context = VAdContext.getGAppContext();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point dPoint = new Point();
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getRealSize(dPoint);
                DisplayMetrics dMetrics = context.getResources().getDisplayMetrics();
                // Converts real pixels to inches for each axis with that axis's dpi; for example
                // 1080/420 ≈ 2.571 and 1920/420 ≈ 4.571 give a diagonal of about 5.245 inches.
                double width = Math.pow(dPoint.x / dMetrics.xdpi, 2);
                double height = Math.pow(dPoint.y / dMetrics.ydpi, 2);
                screenInchs = Math.sqrt(width + height);

            }

        } catch (Exception e) {

        }

        return screenInchs;
    }

    public static String getUpdateMark() {
        String updateMark = "";
        int apiLevel = Build.VERSION.SDK_INT;
        try {
            // API 27 and above call Os.stat directly; older versions reach libcore's os object
            // through reflection and call lstat on the same path.
            if (apiLevel >= Build.VERSION_CODES.O_MR1) {
                StructStat structStat = Os.stat("/data/data");//获取 /data/data 最后一次访问时间
                // Formats the access time as seconds, a dot, then nanoseconds with no zero
                // padding; for example 1000 s and 5 ns give "1000.5". The result is not cached,
                // and any failure yields an empty string.
                updateMark = structStat.st_atim.tv_sec + "." + structStat.st_atim.tv_nsec;
            } else {
                Class libcore = Class.forName("libcore.io.Libcore");
                Field libcore_os = libcore.getDeclaredField("os");
                libcore_os.setAccessible(true);
                Object libcore_value = libcore_os.get(null);
                Method lstat = libcore_value.getClass().getMethod("lstat", String.class);
                Object file_value = lstat.invoke(libcore_value, "/data/data");
                Field st_atim = file_value.getClass().getDeclaredField("st_atim");
                st_atim.setAccessible(true);
                Object st_atim_value = st_atim.get(file_value);
                Field tv_sec = st_atim_value.getClass().getDeclaredField("tv_sec");
                long tv_sec_value = tv_sec.getLong(st_atim_value);
                Field tv_nsec = st_atim_value.getClass().getDeclaredField("tv_nsec");
                long tv_nsec_value = tv_nsec.getLong(st_atim_value);
                updateMark = tv_sec_value + "." + tv_nsec_value;
            }

        } catch (Exception ee) {
        }
        return updateMark;
    }

    public static String getUsfid(Context context) {

        VcustomCondition vcustomCondition = VivoADSDKImp.getInstance().getVcustomCondition();
        if (vcustomCondition != null) {
            if (!vcustomCondition.isCanUseUsfid()) {
                return "";
            }
        }


        // Fetched only while the cache is empty; an exception leaves it empty, so the next call
        // retries.
        if (TextUtils.isEmpty(sUsfid)) {
            try {
                sUsfid = ImeiUtil.getUsfid(context);
            } catch (Exception e) {
            }
        }
        return sUsfid;
    }

    public static String getVaid() {

        VcustomCondition vcustomCondition = VivoADSDKImp.getInstance().getVcustomCondition();
        if (vcustomCondition != null) {
            if (!vcustomCondition.isCanUseVaid()) {
                return "";
            }
        }

        if (!isSupport) {
            return "";
        }

        final Context context = VAdContext.getGAppContext();
        if (context == null) {
            return "";
        }

        final IdSave idSave = IdSave.from(context);

        // Uses the same memory, then IdSave, then IdentifierManager chain as getOaid, and shares
        // the isSupport flag with it.
        if (TextUtils.isEmpty(sVaid)) {
            sVaid = idSave.getVaid();
        }

        if (TextUtils.isEmpty(sVaid)) {
            try {
                isSupport = IdentifierManager.isSupported(context);
                if (isSupport) {
                    sVaid = IdentifierManager.getVAID(context);
                    idSave.putVaid(sVaid);
                }
            } catch (Exception e) {
                VADLog.e(TAG, new StringBuilder("Get vaid failed: ").append(e).toString());
            }
        } else if (isFirstTimeGetVaid) {
            isFirstTimeGetVaid = false;
            ThreadUtils.commonExecute(new Runnable() {
                @Override
                public void run() {
                    try {
                        isSupport = IdentifierManager.isSupported(context);
                        if (isSupport) {
                            sVaid = IdentifierManager.getVAID(context);
                            idSave.putVaid(sVaid);
                        }
                    } catch (Exception e) {
                        VADLog.e(TAG, new StringBuilder("Get vaid failed: ").append(e).toString());
                    }
                }
            });
        }

        return sVaid;
    }

    public static String getsAndroidID() {
        VcustomCondition vcustomCondition = VivoADSDKImp.getInstance().getVcustomCondition();
        if (vcustomCondition != null) {
            if (!vcustomCondition.isCanUseAndroidId()) {
                return "";
            }
        }


        // Read only while nothing is cached; with no context the value stays empty and is retried
        // on the next call.
        if (TextUtils.isEmpty(sAndroidID)) {
            Context context = VAdContext.getGAppContext();
            if (context != null) {
                sAndroidID = Settings.System.getString(context.getContentResolver(),
                        Settings.System.ANDROID_ID);
            }

        }
        return sAndroidID;
    }

    public static String getsDeviceManufacturer() {
        if (TextUtils.isEmpty(sDeviceManufacturer)) {
            sDeviceManufacturer = Build.MANUFACTURER;
        }
        return sDeviceManufacturer;
    }


    public static void initInfo(Context context) {
        try {
            // initScreenSize must run before the PPI formula, because that formula reads the width
            // and height it sets.
            initScreenSize();
            sScreenInch = getScreenSizeOfDevice();
            sPPI = Math.round(Math.sqrt(Math.pow(sScreenWidth, 2) + Math.pow(sScreenHeight, 2)) / sScreenInch);
            sDeviceManufacturer = Build.MANUFACTURER;
            // Goes through getsAndroidID, so the AndroidId permission check still applies here.
            sAndroidID = getsAndroidID();

            PackageUtil.initPackageInfo(context);


            getOaid();
            getVaid();
            getBootMark();

        } catch (Exception e) {
            // Any exception skips the remaining steps and sets the inch size to the 5-inch
            // default.
            VADLog.e(TAG, "init device info error : ", e);
            sScreenInch = DEFAULT_SCREEN_INCH;
        }
    }

    private static void initScreenSize() {
        Context context = VAdContext.getGAppContext();
        if (context == null) {
            return;
        }
        // getRealMetrics includes the area under system bars, and it sits outside the try block,
        // so its failures reach the caller.
        final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        int width, height;
        display.getRealMetrics(metrics);
        try {
            width = metrics.widthPixels;
            height = metrics.heightPixels;

            // 保证width始终是更短的那条边
            if (height < width) {
                sScreenHeight = width;
                sScreenWidth = height;
            } else {
                sScreenHeight = height;
                sScreenWidth = width;
            }
            sScreenDensity = context.getResources().getDisplayMetrics().density;
            if (sScreenWidth > 0 && sScreenHeight > 0 && sScreenDensity > 0) {
                sGetScreenSizeSuccess = true;
            }
        } catch (Exception e) {
            VADLog.e(TAG, "initScreenSize error : ", e);
            // 设置默认值
            sScreenWidth = DEFAULT_SCREEN_WIDTH;
            sScreenHeight = DEFAULT_SCREEN_HEIGHT;
            sScreenDensity = DEFAULT_SCREEN_DENSITY;
        }
        VADLog.d(TAG, new StringBuilder("initScreenSize = ").append(sScreenWidth).append(" * ").append(sScreenHeight).append("\nand sScreenDensity = ").append(sScreenDensity).toString());

    }

    /**
     * Lazily caches the host app's version code and name; the -2 sentinels mean not loaded yet, so
     * each getter triggers initPackageInfo until a load succeeds.
     */
    public static class PackageUtil {

        private static String mVerName = INVALID_VERNAME;

        private static int mVerCode = INVALID_VERCODE;

        public static int getVerCode() {

            Context context = VAdContext.getGAppContext();
            if (mVerCode == INVALID_VERCODE && context != null) {
                initPackageInfo(context);
            }
            return mVerCode;
        }

        public static String getVerName() {

            Context context = VAdContext.getGAppContext();
            if (mVerName.equals(INVALID_VERNAME) && context != null) {
                initPackageInfo(context);
            }
            return mVerName;
        }

        /**
         * Requires a non-null context. A missing package is logged and leaves the sentinels in
         * place, so a later getter call retries.
         */
        public static void initPackageInfo(Context context) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo pi;
                try {
                    pi = pm.getPackageInfo(context.getPackageName(), 0);
                    if (pi != null) {
                        mVerCode = pi.versionCode;
                        mVerName = pi.versionName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    VADLog.e("PackageUtil", e.getMessage());
                }
            }
        }
    }
}
