/*
 * Holds one lazily created, process-wide instance that reads device and app facts through the core
 * context from AdSdkUtils. The costly values, the unique id and the user agent, are cached behind
 * synchronized getters. initDeviceInfo fills these on a worker thread and then sets
 * identifierInitialized. Request code reads getCommonParams or getIdentifierMap, which carry the
 * IMEI before Android Q and an oaid/vaid/aaid map from Q on. Many methods just return another
 * getter's result under a different name. Of the public flags, this class writes only imei,
 * outerImei, imeiEncrypted and identifierInitialized.
 */
package com.vivo.vreader.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.Action;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The device and app facts the requests carry (model, system and app versions, screen,
 * identifiers), and the launch flags set on the way in. The VAID comes from the maker's
 * identifier service; OAID and AAID, which the system does not give, are empty; a restricted
 * IMEI stays the stand-in value.
 */
public class DeviceInfo {
    /**
     * imei starts as this value and keeps it whenever load returns early or reads nothing.
     */
    public static final String DEFAULT_IMEI = "123456789012345";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile DeviceInfo instance;

    public volatile String imei = DEFAULT_IMEI;
    public volatile String outerImei = "";
    public volatile boolean imeiEncrypted;
    public volatile boolean identifierInitialized;
    public volatile boolean basicMode;
    public volatile boolean userAgreementChecked;
    public volatile boolean agreedPrivacy;
    public volatile boolean privacyRestricted;
    public volatile boolean novelLaunchFlag;
    public volatile boolean deepLinkLaunched;
    public volatile boolean showAppLaunchDataReport;

    /**
     * Both stay null until their synchronized getter first fills them; after that the cached value
     * is returned.
     */
    private String uuid;
    private String userAgent;

    public static DeviceInfo getInstance() {
        // The outer check avoids taking the lock once the instance exists; the inner check stops
        // two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public static DeviceInfo getDeviceInfo() {
        return getInstance();
    }

    /**
     * The night-mode facts live on the same object.
     */
    public static DeviceInfo getNightModeInfo() {
        return getInstance();
    }

    /**
     * Q is API level 29.
     */
    public static boolean isAndroidQOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * From Android Q on, apps get no IMEI; the id map is sent instead.
     */
    public static boolean isImeiRestricted() {
        return isAndroidQOrAbove();
    }

    public static boolean isSupportIds() {
        return isAndroidQOrAbove();
    }

    public static boolean isIdMapSupported() {
        return isAndroidQOrAbove();
    }

    /**
     * Hex SHA-256 of value; used where an identifier is sent encrypted.
     */
    public static String encode(String value) {
        // Null gives ""; otherwise the 32-byte digest becomes 64 lowercase hex characters, two per
        // byte, so a byte of -1 (255 after masking) becomes "ff" and 10 becomes "0a".
        if (value == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Most getters use this app-wide context rather than one passed in; the getters that take a
     * Context parameter use that one instead.
     */
    private static Context context() {
        return AdSdkUtils.getCoreContext();
    }

    public void setImeiEncrypted(boolean encrypted) {
        imeiEncrypted = encrypted;
    }

    /**
     * Reads the identifiers on a worker thread, then runs callback (may be null) there.
     */
    public void initDeviceInfo(final Context context, final Action callback) {
        // A new thread is started on each call, and the callback runs on that thread, not on the
        // caller's.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // identifierInitialized is set only after the IMEI, the unique id and the user
                // agent have all been loaded, so a reader that sees true finds the caches already
                // filled.
                initIdentifier(context, 1);
                initIdentifier(context, 2);
                initIdentifier(context, 3);
                identifierInitialized = true;
                if (callback != null) {
                    callback.invoke();
                }
            }
        }, "DeviceInfoInit");
        thread.start();
    }

    /**
     * Kind 1 is the IMEI, 2 the unique id, 3 the user agent.
     */
    public void initIdentifier(Context context, int kind) {
        // Any kind other than 1, 2 or 3 does nothing.
        if (kind == 1) {
            load();
        } else if (kind == 2) {
            getUuid();
        } else if (kind == 3) {
            getUserAgent();
        }
    }

    /**
     * Reads the IMEI where the system still gives it to apps; otherwise the stand-in stays.
     */
    public void load() {
        // From Q on, this returns without asking telephony, so imei and outerImei keep their
        // current values.
        if (isImeiRestricted()) {
            return;
        }
        try {
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)
                    context().getSystemService(Context.TELEPHONY_SERVICE);
            // A null or empty result leaves both fields unchanged; a missing phone permission
            // surfaces as an exception, which the catch absorbs.
            String value = tm != null ? tm.getDeviceId() : null;
            if (value != null && value.length() > 0) {
                imei = value;
                outerImei = value;
            }
        } catch (Exception e) {
            // no permission: keep the stand-in
        }
    }

    /**
     * Runs task off the main thread (ThreadManager.runOnBackground) unless activity is already
     * finishing.
     */
    public void runWithActivity(final Activity activity, final Action task) {
        // A null activity does not block the task; only one that is finishing drops it, silently.
        if (activity != null && activity.isFinishing()) {
            return;
        }
        ThreadManager.getInstance().runOnBackground(new Runnable() {
            @Override
            public void run() {
                task.invoke();
            }
        });
    }

    public String getImei() {
        // load runs again on every call, so before Q each read asks telephony anew.
        load();
        return imei;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns null when the package lookup fails; the version getters turn that into 0 or "".
     */
    private PackageInfo packageInfo() {
        try {
            Context c = context();
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public int getAppVersionCode() {
        return getVersionCode();
    }

    public int getAppVersion() {
        return getVersionCode();
    }

    public int getClientVersion() {
        return getVersionCode();
    }

    public String getPackageName() {
        return context().getPackageName();
    }

    public String getAppPackage() {
        return getPackageName();
    }

    public String getClientPackage() {
        return getPackageName();
    }

    public String getResolution() {
        DisplayMetrics dm = context().getResources().getDisplayMetrics();
        // Width comes first, then height, from the current display metrics, for example
        // "1080*2340"; rotating the screen swaps the two.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public float getPixel() {
        return context().getResources().getDisplayMetrics().density;
    }

    public float getPixelRatio() {
        return getPixel();
    }

    /**
     * A random id made on first use and kept in the app's preferences.
     */
    public synchronized String getUuid() {
        // The first call reads "uuid" from the "device_info" preferences and creates and saves a
        // random UUID if none is there; apply writes it in the background, and the field serves
        // every later call. The id stays the same across launches until the app's data is cleared.
        if (uuid == null) {
            android.content.SharedPreferences sp = context().getSharedPreferences("device_info", Context.MODE_PRIVATE);
            uuid = sp.getString("uuid", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                sp.edit().putString("uuid", uuid).apply();
            }
        }
        return uuid;
    }

    public String getUniqueId() {
        return getUuid();
    }

    public String getUdid() {
        return getUuid();
    }

    public String getDeviceId() {
        return getUuid();
    }

    /**
     * The eMMC/UFS serial where the kernel exposes it, else "".
     */
    public String getEmmcId() {
        // The eMMC path is tried before the UFS path; the first non-blank line wins, trimmed, and
        // a path that can't be read is skipped.
        String[] paths = {"/sys/block/mmcblk0/device/cid", "/sys/ufs/ufsid"};
        for (String path : paths) {
            try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
                String line = reader.readLine();
                if (line != null && line.trim().length() > 0) {
                    return line.trim();
                }
            } catch (Exception e) {
                // not readable
            }
        }
        return "";
    }

    public synchronized String getUserAgent() {
        // When the WebView default user agent can't be read, the http.agent system property is
        // used, or "" if that is unset; either way the result is cached.
        if (userAgent == null) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context());
            } catch (RuntimeException e) {
                userAgent = System.getProperty("http.agent", "");
            }
        }
        return userAgent;
    }

    public String getAndroidId(Context context) {
        // A null Android id becomes "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public String getOpenUdid(Context context) {
        return getAndroidId(context);
    }

    public String getUin(Context context) {
        return getAndroidId(context);
    }

    public String getUserId(Context context) {
        return getAndroidId(context);
    }

    public String getMacAddress(Context context) {
        try {
            // Each byte becomes two hex digits, joined by colons, so six bytes give a string like
            // "xx:xx:xx:xx:xx:xx"; a missing interface or address gives "".
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] mac = ni != null ? ni.getHardwareAddress() : null;
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getOaid(Context context) {
        return "";
    }

    public String getVaid(Context context) {
        // A null from IdentifierManager becomes "", so callers never receive null from here.
        String vaid = com.vivo.identifier.IdentifierManager.getVAID(context);
        return vaid == null ? "" : vaid;
    }

    public String getAaid(Context context) {
        return "";
    }

    /**
     * The first identifier the device gives (VAID, then OAID), or null.
     */
    public String getValue(Context context) {
        // Because getVaid never returns null and getOaid always returns "", the result is the VAID
        // when it is non-empty and null otherwise.
        String vaid = getVaid(context);
        if (vaid != null && vaid.length() > 0) {
            return vaid;
        }
        String oaid = getOaid(context);
        return oaid != null && oaid.length() > 0 ? oaid : null;
    }

    /**
     * The identifiers sent in place of the IMEI: oaid, vaid, aaid.
     */
    public Map<String, String> getIdMap() {
        // All three ids are always present as keys, using the core context; oaid and aaid are
        // always "".
        Context c = context();
        HashMap<String, String> map = new HashMap<>();
        map.put("oaid", getOaid(c));
        map.put("vaid", getVaid(c));
        map.put("aaid", getAaid(c));
        return map;
    }

    public Map<String, String> getIds() {
        return getIdMap();
    }

    /**
     * The IMEI where it may be sent, else the id map.
     */
    public Map<String, String> getIdentifierMap() {
        // Before Q, the map has the single key "imei", filled by getImei, which calls load again.
        if (isImeiRestricted()) {
            return getIdMap();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("imei", getImei());
        return map;
    }

    public Map<String, String> getExtraParams() {
        return getIdentifierMap();
    }

    public Map<String, String> getExtraInfo() {
        // Unlike getIdentifierMap, this returns an empty map before Q instead of the IMEI; the
        // empty map is immutable.
        return isImeiRestricted() ? getIdMap() : Collections.<String, String>emptyMap();
    }

    public Map<String, String> getCommonParams() {
        // Starts from a copy of the identifier map and adds five keys, so on Q and later it has
        // eight entries (oaid, vaid, aaid plus five), and before Q it has six; "u" carries the
        // preference-kept UUID.
        HashMap<String, String> map = new HashMap<>(getIdentifierMap());
        map.put("model", getModel());
        map.put("sysVersion", getSysVersion());
        map.put("appVersion", String.valueOf(getVersionCode()));
        map.put("appPackage", getPackageName());
        map.put("u", getUniqueId());
        return map;
    }
}
