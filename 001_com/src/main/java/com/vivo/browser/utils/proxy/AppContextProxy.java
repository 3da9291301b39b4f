/*
 * Caches the application context and a weak reference to the current activity, and offers static
 * helpers for context validity, activity launch, network state, system properties, screen shape
 * and window flags. getAppContext fills the cache lazily by asking the running process for its
 * Application through reflection, while bind or setAppContext can fill it earlier. Once set, the
 * cache is never set back to null. Many queries fall back to this context when passed null. Most
 * one-line methods are aliases of a few real implementations, so changing one implementation
 * changes all its aliases.
 */
package com.vivo.browser.utils.proxy;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;

/**
 * One place for the application context and the small context, window, network and device
 * queries that the browser-derived screens share. The application context is taken from the
 * first activity bound here, or else from the running process.
 */
public class AppContextProxy {
    private static final String TAG = "AppContextProxy";

    /**
     * setAppContext, the reflective lookup in getAppContext, and bind (only while this is still
     * null) fill it; setAppContext replaces it on every non-null call.
     */
    private static Context sAppContext;
    /**
     * Held weakly, so a finished activity can still be collected; only isNotchDevice reads it.
     */
    private static WeakReference<Activity> sCurrentActivity;
    /**
     * Boxed so that null means not yet read; getRomVersion parses the property once and reuses the
     * value for the rest of the process.
     */
    private static Float sRomVersion;

    /**
     * Only static members; no instances are made.
     */
    private AppContextProxy() {
    }

    // ---- context ---------------------------------------------------------------------------

    public static Context getAppContext() {
        // A failed lookup leaves the field null, so the reflective lookup is tried again on the
        // next call.
        if (sAppContext == null) {
            try {
                // ActivityThread is a hidden framework class reached by reflection; any failure is
                // logged and null is returned.
                Class<?> at = Class.forName("android.app.ActivityThread");
                Object app = at.getMethod("currentApplication").invoke(null);
                if (app instanceof Application) {
                    sAppContext = ((Application) app).getApplicationContext();
                    // Falls back to the Application object itself when it reports no application
                    // context.
                    if (sAppContext == null) {
                        sAppContext = (Application) app;
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "no application context", e);
            }
        }
        return sAppContext;
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static Context get() {
        return getAppContext();
    }

    public static void setAppContext(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            // Prefers the application-level context so the cache does not hold an activity; the
            // given context is kept only when it has none.
            sAppContext = app != null ? app : context;
        }
    }

    /** Binds an activity as the current one and takes the application context from it. */
    public static void bind(Activity activity) {
        if (activity == null) {
            return;
        }
        // Replaces any earlier bound activity on every call, even when the application context is
        // already cached.
        sCurrentActivity = new WeakReference<>(activity);
        if (sAppContext == null) {
            setAppContext(activity);
        }
    }

    public static void attach(Activity activity) {
        bind(activity);
    }

    public static void setupActivity(Activity activity) {
        bind(activity);
    }

    /** The activity behind a context (unwrapping ContextWrappers), or null. */
    public static Activity getActivity(Context context) {
        Context c = context;
        // Walks the wrapper chain, for example a theme wrapper around an activity, until an
        // Activity is found; when the base context is no longer a wrapper the loop ends with null,
        // as for an application context.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public static boolean isActivityAlive(Context context) {
        Activity activity = getActivity(context);
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityActive(Context context) {
        return isActivityAlive(context);
    }

    /** A context is usable when it is no activity, or an activity that is still alive. */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = getActivity(context);
        // Example: the application context has no activity behind it, so it counts as valid; a
        // finishing or destroyed activity does not.
        return activity == null || (!activity.isFinishing() && !activity.isDestroyed());
    }

    public static boolean isValidContext(Context context) {
        return isContextValid(context);
    }

    public static boolean isAvailable(Context context) {
        return isContextValid(context);
    }

    public static boolean canLoadImage(Context context) {
        return isContextValid(context);
    }

    public static boolean isSupported(Context context) {
        return isContextValid(context);
    }

    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; the flag
        // is added to the caller's own intent object.
        if (getActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Launch errors, such as no activity resolving the intent, are logged and not thrown, so
        // the caller cannot tell that a launch failed.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "startActivity failed", e);
        }
    }

    /** The package that started the activity, or "" when unknown. */
    public static String getReferrer(Activity activity) {
        if (activity == null) {
            return "";
        }
        try {
            // getCallingPackage can be null (it is filled for activities started for a result), so
            // the host of the referrer URI is tried next.
            String pkg = activity.getCallingPackage();
            if (pkg != null) {
                return pkg;
            }
            if (activity.getReferrer() != null) {
                String host = activity.getReferrer().getHost();
                return host == null ? "" : host;
            }
        } catch (Exception e) {
            Log.w(TAG, "getReferrer", e);
        }
        return "";
    }

    public static boolean isAppForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        // Only the process whose name equals the package name is checked; other processes of the
        // app are ignored.
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (context.getPackageName().equals(info.processName)) {
                // Only IMPORTANCE_FOREGROUND counts, so a visible but unfocused app gives false.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    // ---- units -----------------------------------------------------------------------------

    public static int dp2px(Context context, float dp) {
        Context c = context != null ? context : getAppContext();
        // A null context uses the cached application context. Adding 0.5 before the int cast
        // rounds to the nearest pixel: 10dp at density 2.75 is 27.5, which gives 28, not 27.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                c.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static boolean isZero(float value) {
        // Magnitudes below 1e-6 count as zero, so float noise such as 1e-7 is treated as zero.
        return Math.abs(value) < 1e-6f;
    }

    // ---- network ---------------------------------------------------------------------------

    private static NetworkInfo activeNetwork(Context context) {
        // A null context falls back to the cached application context; with neither, every network
        // query reports no connection.
        Context c = context != null ? context : getAppContext();
        if (c == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** "wifi", "2g", "3g", "4g", "5g", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is still connecting counts as none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Example: a connected LTE mobile network gives "4g", while a connected network that is
        // neither Wi-Fi nor mobile, such as Ethernet, reaches getMobileType and gives "none".
        return getMobileType(context);
    }

    public static String getMobileType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Unlike getNetworkType, this does not check isConnected, so a mobile network that is
        // still connecting reports its generation.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "none";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            // Subtypes not listed above, including unknown, give "mobile".
            default:
                return "mobile";
        }
    }

    public static void openNetworkSetting(Context context) {
        startActivity(context, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    // ---- system / ROM ----------------------------------------------------------------------

    private static String systemProperty(String key) {
        // SystemProperties is a hidden class, so it is called by reflection; an empty default is
        // returned for a missing key and also when reflection fails.
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Method m = sp.getMethod("get", String.class, String.class);
            return (String) m.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /** The ROM version from "ro.vivo.rom.version" (e.g. "rom_3.1" gives 3.1), 0 when unknown. */
    public static float getRomVersion() {
        // The value is computed once per process, so a later change to the property is not seen.
        if (sRomVersion == null) {
            float version = 0f;
            String value = systemProperty("ro.vivo.rom.version");
            if (value != null) {
                int sep = value.indexOf('_');
                // Only the text after the first underscore is parsed: "rom_4.0_beta" leaves
                // "4.0_beta", which fails to parse and yields 0.
                String number = sep >= 0 ? value.substring(sep + 1) : value;
                try {
                    version = Float.parseFloat(number.trim());
                } catch (NumberFormatException ignored) {
                    version = 0f;
                }
            }
            sRomVersion = version;
        }
        return sRomVersion;
    }

    public static boolean matchesRomVersion(float version) {
        // The 0.001 tolerance absorbs float parse error, so 3.1 matches a parsed "3.1" even though
        // neither value is exact in binary.
        return Math.abs(getRomVersion() - version) < 0.001f;
    }

    public static boolean isRomVersionAtLeast(float version) {
        // An unknown version reads as 0, so any positive threshold gives false.
        return getRomVersion() >= version;
    }

    /** OS 11 and later: "ro.vivo.os.version" of 11 or more. */
    public static boolean isOsEleven() {
        try {
            // A missing or non-numeric property fails to parse and gives false.
            return Float.parseFloat(systemProperty("ro.vivo.os.version").trim()) >= 11f;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isDarkMode(Context context) {
        Context c = context != null ? context : getAppContext();
        // Reads the night bit of the configuration's uiMode; a null context uses the cached
        // application context, and with neither the answer is false.
        return c != null && (c.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isPadMode() {
        Context c = getAppContext();
        // Uses the application context's configuration and counts a smallest width of 600dp or
        // more as a pad.
        return c != null && c.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    // ---- window / screen -------------------------------------------------------------------

    public static boolean isInMultiWindowMode(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }

    public static boolean isMultiWindow(Activity activity) {
        return isInMultiWindowMode(activity);
    }

    public static boolean hasNotch(Activity activity) {
        return isNotchScreen(activity);
    }

    public static boolean isNotchScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        // Root insets are null until the decor view is attached, so an early call reports no
        // notch.
        return decor.getRootWindowInsets() != null
                && decor.getRootWindowInsets().getDisplayCutout() != null;
    }

    public static boolean isNotchDevice() {
        // Uses the activity last passed to bind; if none was bound or it has been collected, the
        // answer is false.
        Activity activity = sCurrentActivity == null ? null : sCurrentActivity.get();
        return isNotchScreen(activity);
    }

    public static boolean useNotchAdaptation() {
        return isNotchDevice();
    }

    /** A screen taller than 16:9 counts as full screen. */
    public static boolean isFullScreenDevice() {
        Context c = getAppContext();
        if (c == null) {
            return false;
        }
        android.util.DisplayMetrics dm = c.getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        // Example: 2400x1080 gives 2.22, above 16/9 (1.78) plus 0.01, so it counts; 1920x1080
        // gives exactly 1.78 and does not. The shortSide check rules out a zero-sized display.
        return shortSide > 0 && (float) longSide / shortSide > 16f / 9f + 0.01f;
    }

    private static boolean isWindowFullScreen(Window window) {
        return window != null && (window.getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Whether the status bar is hidden over the view's window (or a notch needs full screen). */
    public static boolean isWindowFullScreen(View view, boolean notch) {
        Activity activity = view == null ? null : getActivity(view.getContext());
        boolean full = activity != null && isWindowFullScreen(activity.getWindow());
        // Example: with notch true, an activity in a single window without FLAG_FULLSCREEN gives
        // true, but the same activity in multi-window mode gives false.
        return full || (notch && activity != null && !activity.isInMultiWindowMode());
    }

    /** A view's top is pushed below the status bar when its window draws under it. */
    public static boolean shouldOffsetTop(View view, boolean fullScreen) {
        Activity activity = view == null ? null : getActivity(view.getContext());
        // True only for a non-full-screen activity outside multi-window on API 27 (O_MR1) or
        // later; a view with no activity behind it gives false.
        return !fullScreen && activity != null && !activity.isInMultiWindowMode()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    }

    public static boolean shouldPadTop(Activity activity, boolean landscape) {
        // Only landscape activities in a single window that have a display cutout need top
        // padding.
        return activity != null && landscape && !activity.isInMultiWindowMode() && isNotchScreen(activity);
    }

    public static boolean needStatusBarSpace(Activity activity) {
        // Checks only FLAG_FULLSCREEN on the window, so a bar hidden through system UI visibility
        // flags still counts as needing space.
        return activity != null && !isWindowFullScreen(activity.getWindow());
    }

    public static boolean needsTopSpace(Activity activity) {
        return needStatusBarSpace(activity);
    }

    public static boolean isStatusBarOverlay(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        int vis = activity.getWindow().getDecorView().getSystemUiVisibility();
        // LAYOUT_FULLSCREEN means content is laid out under the status bar, not that the bar is
        // hidden.
        return (vis & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    public static boolean isImmersiveSize(Activity activity, boolean statusBarVisible) {
        return activity != null && statusBarVisible && isStatusBarOverlay(activity);
    }

    public static boolean isNavPaddingEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isMultiWindowPaddingSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean shouldSkipNavigationBarChange(Context context) {
        Activity activity = getActivity(context);
        // Also true when the context has no activity, so callers skip the change when there is no
        // window to act on.
        return activity == null || activity.isInMultiWindowMode();
    }

    // ---- misc ------------------------------------------------------------------------------

    public static void closeQuietly(Closeable[] closeables) {
        if (closeables == null) {
            return;
        }
        // Closeables are closed in array order, and a failure on one does not stop the rest.
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ignored) {
                    // closing quietly
                }
            }
        }
    }

    public static String getStackTraceString() {
        // The new Throwable captures the call stack at this point, so the trace starts with this
        // method.
        return Log.getStackTraceString(new Throwable());
    }

    public static Bundle createLongBundle(String key, long value) {
        Bundle bundle = new Bundle();
        bundle.putLong(key, value);
        return bundle;
    }

    public static Bundle createStringBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * Emoji spans: the app ships no emoji image table, so the text is left as typed (the system
     * font draws Unicode emoji itself).
     */
    public static void addEmojis(View view, Context context, Spannable text, int emojiSize,
                                 int emojiAlignment, int textSize) {
        // nothing to replace without an emoji table
    }
}
