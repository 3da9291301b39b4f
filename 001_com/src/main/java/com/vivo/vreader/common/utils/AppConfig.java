package com.vivo.vreader.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * App-wide state set up after consent (the encrypted IMEI and the ready flags), and the small
 * context, orientation and collection checks the screens share.
 */
public class AppConfig {
    /**
     * The IMEI stand-in used until a real one is read and encrypted.
     */
    public static final String DEFAULT_IMEI = "123456789012345";

    public static volatile String sEncryptedImei = DEFAULT_IMEI;
    public static volatile boolean sImeiEncrypted = false;
    /**
     * Set once init has run; JumpUtils dispatches on a worker thread until then.
     */
    public static volatile boolean initialized = false;
    /**
     * Set once the encrypted identifiers are ready.
     */
    public static volatile boolean isReady = false;
    /**
     * Time of the last accepted click, shared by the callers that debounce through it.
     */
    public static long lastClickTime = 0;

    private static final String SESSION_PREFIX = UUID.randomUUID().toString().replace("-", "").substring(0, 8) + "_";

    public interface Callback {
        void onResult(boolean result);
    }

    public interface InitListener {
        void onInitComplete(boolean success);
    }

    /**
     * Marks the app configuration as initialized and reports the result to callback (may be null).
     */
    public static void init(Context context, Callback callback) {
        if (context != null) {
            loadEncryptedImei(context);
        }
        initialized = true;
        if (callback != null) {
            callback.onResult(context != null);
        }
    }

    /**
     * Loads (or encrypts and stores) the IMEI, then marks the config ready and tells listener
     * (may be null).
     */
    public static void initEncryptedIm(Context context, InitListener listener) {
        boolean ok = context != null && loadEncryptedImei(context);
        isReady = true;
        initialized = true;
        if (listener != null) {
            listener.onInitComplete(ok);
        }
    }

    private static synchronized boolean loadEncryptedImei(Context context) {
        if (sImeiEncrypted) {
            return true;
        }
        String imei = DeviceInfo.getInstance().getImei();
        if (imei == null || imei.length() == 0 || DEFAULT_IMEI.equals(imei)) {
            return false;
        }
        sEncryptedImei = DeviceInfo.encode(imei);
        sImeiEncrypted = true;
        return true;
    }

    public static String getImei() {
        return sEncryptedImei;
    }

    /**
     * A prefix made once per process, so tokens built from it and a time stamp differ between runs.
     */
    public static String getSessionPrefix() {
        return SESSION_PREFIX;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isPortrait(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandscape(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The screens ask these under several names; each is true when the window is upright, which
     * is when the status bar edge is the top edge.
     */
    public static boolean isNeedFullDisplay(Context context) {
        return isPortrait(context);
    }

    public static boolean isBarVisible(Context context) {
        return isPortrait(context);
    }

    public static boolean isImmersiveMode(Context context) {
        return isPortrait(context);
    }

    public static boolean isMultiWindow(Context context) {
        return isPortrait(context);
    }

    public static boolean getWindowMode(Context context) {
        return isPortrait(context);
    }

    public static boolean getStatusBarMode(Context context) {
        return isPortrait(context);
    }

    public static boolean getScreenOrientation(Context context) {
        return isPortrait(context);
    }

    public static boolean isNotchScreen(Context context) {
        return isPortrait(context);
    }

    public static boolean isTablet(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * False for null, and for an activity (or a wrapper of one) that is finishing or destroyed.
     */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        Context base = context;
        while (!(base instanceof Activity) && base instanceof ContextWrapper
                && ((ContextWrapper) base).getBaseContext() != base) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (base instanceof Activity) {
            Activity activity = (Activity) base;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static boolean isActivityAlive(Context context) {
        return isContextValid(context);
    }
}
