/*
 * Collects device, build and identifier details for the ad SDK and caches them in one lazily
 * created, process-wide instance. Most getters return a cached field when it is set, and otherwise
 * read system properties, Settings, sysfs files, system services or SDK config, then store the
 * result so later calls skip the lookup. init runs once per instance: it reads the night-mode flag
 * and reflected build constants, and loads the UFS id on a worker thread, so the getters for those
 * values return their defaults until it has run. addCommonParamsForH5AppDetail uses the instance
 * to fill missing request keys in a JSON object.
 */
package com.vivo.adsdk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.download.AdSystemAppStatusManager;
import com.vivo.adsdk.thread.AdSdkThreadPool;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetail {
    public static final String TAG = "DeviceDetail";
    public static final int DENSITY_270 = 270;
    public static final String FEATURE_NIGHT_MODE = "FEATURE_NIGHT_MODE";
    public boolean mIdentifierHasInit = false;
    public volatile String mAaId = "";
    public volatile String mUdId = "";
    public volatile String mVaId = "";
    public volatile String mOaId = "";
    public Boolean mIsMonsterUI;
    public boolean mIsNeedMonsterUi;
    public boolean mSupportDualWifi;
    public boolean mSupportNightMode;
    public boolean mSupportWifiCertifiationOptimize = false;
    public String mBbkModelName;
    public String mNetModelName;

    public String mPhoneName;

    public String mEncodedNetModelName;

    public static final String APPSTORE_PACKAGE_NAME = "com.evmerel.appstore";
    public Context mContext;
    public String mAndroidId;
    public Integer mVersionCode;
    public String mMarketName;

    public String mMacAddress;
    public String mSystemVersion;
    public String mUfsId;

    public int mEarHeight = 0;//耳软式屏幕手机耳孔高度
    public boolean mIsSpecialShapeScreen = false;
    /**
     * Stays -1 until init reads an Integer CUR_MODEL constant by reflection; a failed lookup or a
     * non-Integer value leaves -1.
     */
    public int mCurrentModelValue = -1;
    public int mModel3Value = -1;
    /**
     * Defaults to 0 and only changes if init finds an Integer TYPE_EXTWIFI constant on
     * ConnectivityManager.
     */
    public int mExtWifiTypeValue;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    public volatile static DeviceDetail sInstance;
    public boolean mHasInit = false;
    public static final String DEFAULT_IMEI = "123456789012345";
    public Integer mDensityDpi;

    public static final int DENSITY_MEDIUM  = 160;
    public static final int DENSITY_HIGH = 240;
    public static final int DENSITY_XHIGH = 320;
    public static final int DENSITY_XXHIGH = 480;
    public static final int DENSITY_XXXHIGH = 640;

    public DeviceDetail() {
        // The context is captured once here; getDensityDpi, getImsi and getSubscriberId rely on
        // it, so AdSdk must already hold a context when getInstance is first called.
        mContext = AdSdk.getContext();
    }


    public static DeviceDetail getInstance() {
        if (sInstance == null) {
            synchronized (DeviceDetail.class) {
                if (sInstance == null) {
                    sInstance = new DeviceDetail();
                }
            }
        }
        return sInstance;
    }

    /**
     * The context argument is used only on the first call; a null setting is cached as "" so the
     * lookup is never repeated.
     */
    public String getAndroidId(Context context) {
        if (mAndroidId == null) {
            mAndroidId = Settings.System.getString(context.getContentResolver(),
                    Settings.System.ANDROID_ID);
            if (mAndroidId == null) {
                mAndroidId = "";
            }
        }
        return mAndroidId;
    }

    public int getAppVersionCode() {
        // A null Integer marks "not loaded yet", so a real version code of 0 is still cached.
        if (mVersionCode == null) {
            mVersionCode = AdSdk.getBrowserVersionCode();
        }
        return mVersionCode;
    }

    /**
     * Reads the first property and falls back to the second only when the first is empty; because
     * the cache test is isEmpty, an empty result is looked up again on the next call.
     */
    public String getBbkModelName() {
        if (!TextUtils.isEmpty(mBbkModelName)) {
            return mBbkModelName;
        }
        String modelName = ReflectionUtils.getSystemProperties("ro.vivo.product.model", "");
        if (TextUtils.isEmpty(modelName)) {
            modelName = ReflectionUtils.getSystemProperties("ro.product.model.bbk", "unknown");
        }
        mBbkModelName = modelName;
        return mBbkModelName;
    }

    public String getNetModelName() {
        if (!TextUtils.isEmpty(mNetModelName)) {
            return mNetModelName;
        }
        String modelName = ReflectionUtils.getSystemProperties("ro.vivo.product.net.model", "");
        if (TextUtils.isEmpty(modelName)) {
            modelName = ReflectionUtils.getSystemProperties("ro.product.model", "unknown");
        }

        // Build.MODEL is URL-encoded only when both properties came back empty; if encoding
        // throws, the empty name is cached and retried on the next call.
        if (TextUtils.isEmpty(modelName)) {
            try {
                modelName = URLEncoder.encode(Build.MODEL, "utf-8");
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        mNetModelName = modelName;
        return mNetModelName;
    }

    public int getCurrentModelValue() {
        return mCurrentModelValue;
    }

    public int getDensityDpi() {
        if (mDensityDpi != null) {
            return mDensityDpi;
        }

        // Cached after the first call; the four model names below always report 270 whatever
        // density the display metrics give.
        mDensityDpi = mContext.getResources().getDisplayMetrics().densityDpi;
        String modelName = getBbkModelName();
        if ("PD1403V".equals(modelName) || "PD1403F".equals(modelName)
                || "PD1403L".equals(modelName) || "PD1403LG4".equals(modelName)) {
            mDensityDpi = DENSITY_270;
        }
        return mDensityDpi;
    }

    /**
     * Joins the net model name's space-separated words: the first word is kept as is and followed
     * by "_", and hyphens in the later words become "_". For example "V2 Pro-A" gives "V2_" +
     * "Pro_A" = "V2_Pro_A", while "A B C" gives "A_BC". A single word is returned unchanged, and
     * an empty name falls back to a fixed default.
     */
    public String getEncodedNetModelName() {
        if (!TextUtils.isEmpty(mEncodedNetModelName)) {
            return mEncodedNetModelName;
        }
        String modelName = getNetModelName();
        if (!TextUtils.isEmpty(modelName)) {
            String[] strs = modelName.split(" ");
            if (strs.length > 1) {
                mEncodedNetModelName = strs[0] + "_";
                for (int i = 1; i < strs.length; i++) {
                    strs[i] = strs[i].replace("-", "_");
                    mEncodedNetModelName = mEncodedNetModelName + strs[i];
                }
            } else {
                mEncodedNetModelName = strs[0];
            }
        }
        if (TextUtils.isEmpty(mEncodedNetModelName)) {
            mEncodedNetModelName = "vivo";
        }
        return mEncodedNetModelName;
    }

    public int getEarHeight() {
        return mEarHeight;
    }

    public int getExtWifiTypeValue() {
        return mExtWifiTypeValue;
    }

    /**
     * Adds each parameter only when the key is missing, so values the caller already put in
     * dataSource are kept. Most values are stored as strings via String.valueOf, and any
     * JSONException from put reaches the caller.
     */
    public static void addCommonParamsForH5AppDetail(@NonNull Context context, JSONObject dataSource)
            throws JSONException {
        // IMEI
        if (!dataSource.has("imei")) {
            dataSource.put("imei", DeviceDetail.getInstance().getImei());
        }
        // UFSID
        if (!dataSource.has("e")) {
            dataSource.put("e", DeviceDetail.getInstance().getUfsId());
        }

        // MARKET NAME
        if (!dataSource.has("model")) {
            dataSource.put("model", DeviceDetail.getInstance().getMarketName());
        }

        // elapsedTime
        if (!dataSource.has("elapsedtime")) {
            // elapsedtime is milliseconds since boot, including sleep; the timestamp below is
            // wall-clock milliseconds.
            dataSource.put("elapsedtime", String.valueOf(SystemClock.elapsedRealtime()));
        }

        // pixel
        if (!dataSource.has("pixel")) {
            dataSource.put("pixel", String.valueOf(DeviceDetail.getInstance().getDensityDpi()));
        }

        // api_version
        if (!dataSource.has("av")) {
            dataSource.put("av", String.valueOf(Build.VERSION.SDK_INT));
        }

        // adrVerName
        if (!dataSource.has("adrVerName")) {
            dataSource.put("adrVerName", Build.VERSION.RELEASE);
        }

        // timeStamp
        if (!dataSource.has("timestamp")) {
            dataSource.put("timestamp", String.valueOf(System.currentTimeMillis()));
        }

        // clientVersion
        if (!dataSource.has("clientVersion")) {
            dataSource.put("clientVersion",
                    String.valueOf(DeviceDetail.getInstance().getAppVersionCode()));
        }

        // netType
        if (!dataSource.has("netType")) {
            dataSource.put("netType", NetworkUtilities.getCurrentNetTypeName(context));
        }

        // product
        if (!dataSource.has("product")) {
            dataSource.put("product", DeviceDetail.getInstance().getBbkModelName());
        }

        if (!dataSource.has("clientPackageName")) {
            dataSource.put("clientPackageName", context.getPackageName());
        }

        if (!dataSource.has("app_version")) {
            // Sends the installed version code of the APPSTORE_PACKAGE_NAME package as a string.
            dataSource.put("app_version", String.valueOf(
                    AdSystemAppStatusManager.getInstance().getAppVersionCode(APPSTORE_PACKAGE_NAME)));
        }
    }

    /**
     * Not cached: every call goes to the SDK config.
     */
    public String getImei() {
        return AdSdk.getInstance().getIConfig().getImei();
    }

    /**
     * Queries the SIM info provider for rows with sim_id >= 0 and looks up a subscriber id for
     * each row's _id. The HashSet drops duplicate ids and empty results are skipped, so the set
     * holds at most one entry per distinct id. A null cursor gives an empty set; an exception
     * thrown by query itself is not caught here.
     */
    public Set<String> getImsi() {
        Set<String> set = new HashSet<>(2);

        // 通过数据库进行获取所有插入的卡
        // subId unique
        Uri uri = Uri.parse("com.vivo.content://telephony/siminfo");
        String[] projection = {"_id"};
        String selection = "sim_id >= ?";
        String[] selectionArgs = {"0"};
        String sortOrder = null;
        ContentResolver cr = mContext.getContentResolver();

        Cursor cursor = null;
        try {
            cursor = cr.query(uri, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int subId = cursor.getInt(cursor.getColumnIndex("_id"));
                    String imsi = getSubscriberId(subId);

                    LogUtils.d(TAG, "subId = " + subId + "imsi = " + imsi);
                    if (!TextUtils.isEmpty(imsi)) {
                        set.add(imsi);
                    }
                }
            }
        } finally {
            // Runs even when iteration throws, so the cursor is always released.
            close(cursor);
        }
        return set;
    }

    /**
     * Picks the getSubscriberId overload by API level: int above Lollipop, long on Lollipop
     * itself, and none below, which returns null. Any reflection or permission failure is printed
     * and also returns null.
     */
    private String getSubscriberId(int subId) {
        String imsi = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            Class manager = Class.forName("android.telephony.TelephonyManager");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                java.lang.reflect.Method declaredMethod32 = manager.getMethod("getSubscriberId", int.class);
                imsi = (String) declaredMethod32.invoke(telephonyManager, subId);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                java.lang.reflect.Method declaredMethod64 = manager.getMethod("getSubscriberId", long.class);
                imsi = (String) declaredMethod64.invoke(telephonyManager, (long) subId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi;
    }

    /**
     * Cached after the first call and never null afterwards; the context is only used on that
     * first call. Below Android M it asks WifiManager first, then tries to read the address from
     * sysfs.
     */
    public String getMac(Context context) {
        if (mMacAddress == null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
                    mMacAddress = wifiManager.getConnectionInfo().getMacAddress();
                }
            }

            if (mMacAddress == null) {
                BufferedReader reader = null;
                try {
                    // The interface name comes from the wifi.interface property, with wlan0 as the
                    // default, so the path read is for example /sys/class/net/wlan0/address.
                    String wifiInterface = ReflectionUtils.getSystemProperties("wifi.interface", "wlan0");
                    reader = new BufferedReader(new FileReader("/sys/class/net/" + wifiInterface + "/address"),
                            128);
                    String macStr = reader.readLine();
                    if (macStr != null) {
                        mMacAddress = macStr.trim();
                    }
                } catch (IOException e3) {
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                }
            }

            // All-zero fallback when no source gave an address, so callers never get null.
            if (mMacAddress == null) {
                mMacAddress = "00:00:00:00:00:00";
            }
        }
        return mMacAddress;
    }

    /**
     * An empty product name is stored as "", and since the cache test is isEmpty it is looked up
     * again on each call until a non-empty name appears.
     */
    public String getMarketName() {
        if (!TextUtils.isEmpty(mMarketName)) {
            return mMarketName;
        }
        String marketName = SystemUtils.getProductName();
        if (TextUtils.isEmpty(marketName)) {
            marketName = "";
        }
        mMarketName = marketName;
        return mMarketName;
    }

    /**
     * Run by init on the thread pool to fill the cache ahead of time; getUfsId does the same
     * lookup itself if it is called before that finishes.
     */
    private void initUfsId() {
        if (TextUtils.isEmpty(mUfsId)) {
            mUfsId = SystemUtils.getUfsid();
        }
    }

    public String getUfsId() {
        if (TextUtils.isEmpty(mUfsId)) {
            mUfsId = SystemUtils.getUfsid();
        }
        return mUfsId;
    }

    public String getSystemVersion() {
        if (TextUtils.isEmpty(mSystemVersion)) {
            mSystemVersion = SystemUtils.getSysVersion();
        }
        return mSystemVersion;
    }

    public boolean isSpecialShapeScreen() {
        return mIsSpecialShapeScreen;
    }

    /**
     * Accepts a null array and null entries; an IOException from one close is printed and the
     * remaining closeables are still closed.
     */
    public static void close(Closeable... close) {
        if (close == null) {
            return;
        }
        for (Closeable closeable : close) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public boolean supportDualWifi() {
        return mSupportDualWifi;
    }

    public void init(boolean isBrowser) {
        // The mHasInit guard makes repeat calls no-ops; the UFS lookup is handed to the pool and
        // does not block this thread.
        if (!mHasInit) {
            AdSdkThreadPool.runOnThreadRunnable(()->{
                initUfsId();
            });

            mSupportNightMode = ReflectionUtils.isFtFeatureSupport(FEATURE_NIGHT_MODE);
            mHasInit = true;
            // Each reflected constant has its own try block, so one failed lookup does not skip
            // the others, and a value that is not an Integer leaves that field at its default.
            try {
                Object tmp = ReflectionUtils.getStaticProperty(
                        "android.net.ConnectivityManager", "TYPE_EXTWIFI");
                if (tmp instanceof Integer) {
                    mExtWifiTypeValue = (Integer) tmp;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
            try {
                Object tmp = ReflectionUtils.getStaticProperty(
                        "vivo.util.VivoBuildConfig", "CUR_MODEL");
                if (tmp instanceof Integer) {
                    mCurrentModelValue = (Integer) tmp;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
            try {
                Object tmp = ReflectionUtils.getStaticProperty(
                        "vivo.util.VivoBuildConfig", "MODEL3");
                if (tmp instanceof Integer) {
                    mModel3Value = (Integer) tmp;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }
    }

    public void setSupportWifiCertifiationOptimize(boolean wifiCertifiation) {
        mSupportWifiCertifiationOptimize = wifiCertifiation;
    }

    public boolean isSupportWifiCertifiationOptimize() {
        return mSupportWifiCertifiationOptimize;
    }

    public boolean isSystemSupportNightMode() {
        return mSupportNightMode;
    }

    public int getModel3Value() {
        return mModel3Value;
    }

    /**
     * Applies the same word joining as getEncodedNetModelName, but to the market name, and always
     * appends "_" after the first word. So "X50 Pro" gives "X50_Pro" while a single word "X50"
     * gives "X50_", and an empty market name falls back to a fixed default.
     */
    public String getPhoneName() {
        if (!TextUtils.isEmpty(mPhoneName)) {
            return mPhoneName;
        }
        String marketName = getMarketName();
        if (!TextUtils.isEmpty(marketName)) {
            String[] strs = marketName.split(" ");
            mPhoneName = strs[0] + "_";
            for (int i = 1; i < strs.length; i++) {
                strs[i] = strs[i].replace("-", "_");
                mPhoneName = mPhoneName + strs[i];
            }
        }
        if (TextUtils.isEmpty(mPhoneName)) {
            mPhoneName = "vivo";
        }
        return mPhoneName;
    }
}
