/*
 * Static helpers whose main shared state is sContext, set by the application, which the screen,
 * night-mode, drawable and colour helpers read. The front activity is held weakly, and the
 * OverScroller hook and the statistics reporter are kept in static fields. Hidden platform methods
 * and optional classes are reached by reflection: most of these paths fall back to a default,
 * false or null, while controller and crypto-entry creation throw instead. Report helpers build
 * parameter maps and pass them to the reporter set at SDK start, or only log them when no reporter
 * is set.
 */
package com.vivo.ad.adsdk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.vivo.ad.adsdk.LayoutIds;
import com.vivo.ad.adsdk.utils.skins.ResultCallback;
import com.vivo.ad.adsdk.video.player.PlayerOptions;
import com.vivo.popcorn.proxy.ProxyRequest;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Shared helpers of the ad SDK and the app: the process context, activity and context checks,
 * screen and window helpers, system properties, byte conversions, stream closing, reflection,
 * the player-cache request parameters, the app-store jumps, and small drawing helpers.
 * Classes of the ad UI (presenters, ad models, the security cipher) are looked up by name, so this
 * helper stays usable by the libraries that call it without them.
 */
public class AdSdkUtils {
    private static final String TAG = "AdSdkUtils";
    /**
     * Package the store intent is pinned to with setPackage, so only that package's activity can
     * receive it.
     */
    private static final String APP_STORE_PACKAGE = "com.evmerel.appstore";

    /** The application context, set by the application at start. */
    public static Context sContext;

    /** Shared HTTP client of the player SDK's info uploader, created on first use. */
    public static OkHttpClient httpClient;

    /**
     * Held weakly so a remembered activity can still be garbage-collected after it is destroyed;
     * getCurrentActivity then returns null.
     */
    private static WeakReference<Activity> sCurrentActivity;
    /**
     * Holds the OverScroller hook once found; it stays null while the lookup fails, so each later
     * call retries the lookup.
     */
    private static Method sOverScrollerMethod;

    private AdSdkUtils() {
    }

    // ---------------------------------------------------------------- context

    public static Context getContext() {
        // Null until the application sets sContext; helpers that read the field directly, such as
        // dipToPx and the drawable and colour builders, throw NullPointerException before then.
        return sContext;
    }

    /**
     * Same field as getContext; the three getters are interchangeable.
     */
    public static Context getCoreContext() {
        return sContext;
    }

    public static Context getAppContext() {
        return sContext;
    }

    /** Remembers the activity in front, for {@link #getCurrentActivity()}. */
    public static void setCurrentActivity(Activity activity) {
        // Null clears the remembered activity instead of wrapping null.
        sCurrentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity() {
        return sCurrentActivity == null ? null : sCurrentActivity.get();
    }

    /** Unwraps context wrappers down to the activity, or null when there is none. */
    public static Activity findActivityOrNull(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            // Anything that is neither an activity nor a wrapper ends the search with null.
            if (!(c instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            // Guards against a wrapper whose base is itself, which would loop forever; a null base
            // ends the loop at the while test.
            if (base == c) {
                return null;
            }
            c = base;
        }
        return null;
    }

    public static Activity getActivity(Context context) {
        return findActivityOrNull(context);
    }

    public static boolean isActivityAlive(Activity activity) {
        // Both checks are needed: an activity that has called finish() is finishing but not yet
        // destroyed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityAlive(Object activity) {
        // Anything that is not an Activity, null included, is reported as not alive.
        return activity instanceof Activity && isActivityAlive((Activity) activity);
    }

    public static boolean isActivityActive(Object context) {
        // A context with no activity behind it, such as the application context, is not active
        // here, unlike in isContextAlive.
        return context instanceof Context && isActivityAlive(findActivityOrNull((Context) context));
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }

    /** A context is alive unless it belongs to an activity that is finishing or destroyed. */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = findActivityOrNull(context);
        // No activity behind the context (for example the application context) counts as alive;
        // only a finishing or destroyed activity makes the result false.
        return activity == null || isActivityAlive(activity);
    }

    public static boolean isContextValid(Context context) {
        return isContextAlive(context);
    }

    public static void checkUiThread() {
        // Compares loopers rather than threads, so a background thread that has its own looper
        // still fails the check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must be called on the main thread");
        }
    }

    // ---------------------------------------------------------------- activities

    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK or the platform
            // refuses the start; the flag is added to the caller's own intent object.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            AdLog.e(TAG, "startActivitySafely failed: " + intent, e);
            return false;
        }
    }

    public static void startActivity(Context context, Intent intent) {
        startActivitySafely(context, intent);
    }

    /** Starts the activity; with anim false the window transition is switched off. */
    public static void startActivityWithAnim(Context context, Intent intent, boolean anim) {
        // The no-animation flag covers the start itself, and the zero transition is applied only
        // after a successful start from an activity, because overridePendingTransition must follow
        // startActivity directly.
        if (!anim) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        if (startActivitySafely(context, intent) && !anim && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public static void exitTranslucent(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // convertFromTranslucent is a hidden Activity method reached by reflection; any
            // failure, including its absence on a platform, is only logged as a warning.
            Method m = Activity.class.getDeclaredMethod("convertFromTranslucent");
            m.setAccessible(true);
            m.invoke(activity);
        } catch (Throwable e) {
            AdLog.w(TAG, "exitTranslucent: " + e);
        }
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // Without a focused view the decor view supplies the window token, so the keyboard can
        // still be hidden.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static FrameLayout getContentFrame(Activity activity) {
        if (activity == null) {
            return null;
        }
        View content = activity.findViewById(android.R.id.content);
        // android.R.id.content is the frame holding the activity's layout; null is returned when
        // it is missing or not a FrameLayout.
        return content instanceof FrameLayout ? (FrameLayout) content : null;
    }

    public static PackageInfo getPackageInfoSafely(Context context, String packageName) {
        // An empty package name short-circuits to null, and an uninstalled package also yields
        // null instead of an exception.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- screen and window

    public static int getScreenWidth(Context context) {
        // A null context falls back to sContext; with both null this throws NullPointerException.
        // These are resource metrics, which may leave out system bars that the real metrics in
        // getDisplayHeight include.
        return (context != null ? context : sContext).getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return (context != null ? context : sContext).getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDisplayHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Needs a non-null activity; real metrics give the full physical height of the default
        // display, system bars included.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static float dipToPx(float dip) {
        // Needs sContext. Example: at density 3.0, 4 dip gives 12 px; the result is not rounded.
        return dip * sContext.getResources().getDisplayMetrics().density;
    }

    /** The display refresh rate rounded to the bucket the spring code knows: 60, 90, 120 or 144. */
    public static int getRefreshRateBucket(Context context) {
        // 60 stays the answer when no display is found or the lookup throws.
        float rate = 60f;
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm == null ? null : wm.getDefaultDisplay();
            if (display != null) {
                rate = display.getRefreshRate();
            }
        } catch (Throwable e) {
            AdLog.w(TAG, "getRefreshRateBucket: " + e);
        }
        // Thresholds lie midway between buckets: 132 between 120 and 144, 105 between 90 and 120,
        // 75 between 60 and 90. Example: 119.9 Hz gives 120 and 74 Hz gives 60.
        if (rate >= 132f) {
            return 144;
        } else if (rate >= 105f) {
            return 120;
        } else if (rate >= 75f) {
            return 90;
        }
        return 60;
    }

    public static boolean isPortrait(Activity activity) {
        Context c = activity != null ? activity : sContext;
        // Any orientation other than landscape, undefined included, counts as portrait; with a
        // null activity sContext's configuration is read.
        return c.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }

    /** Immersive (edge to edge) windows are used from Android 5 on. */
    public static boolean isImmersiveEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** True when the device declares a display cutout ("ear") that the title bars pad for. */
    public static boolean isEarDisplaySupported() {
        Activity activity = getCurrentActivity();
        // Reads the remembered front activity, so the answer is false until setCurrentActivity has
        // been given a live one.
        return activity != null && hasCutoutDisplay(activity);
    }

    public static boolean hasCutoutDisplay(Activity activity) {
        // Cutout insets exist only from Android 9 (API 28) on; earlier versions answer false.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // Root insets are null until the decor view is attached to a window, so an activity
        // checked too early reports no cutout.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /** Foldable devices report a configured "foldable" system feature. */
    public static boolean isFoldableDevice() {
        Context c = sContext;
        // False while sContext is unset.
        return c != null && c.getPackageManager().hasSystemFeature("android.hardware.type.foldable");
    }

    public static void setFullScreen(Activity activity, boolean fullScreen, boolean isVertical) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Both the window flag and the system UI flags are set; IMMERSIVE_STICKY lets the user
            // swipe the bars in briefly without leaving full screen, and LAYOUT_STABLE keeps the
            // layout from jumping as they show.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Setting VISIBLE drops every system UI flag on the decor view, not only the ones set
            // in the branch above.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public static void setLandscapeFullScreen(Context context, boolean keepScreenOn) {
        // Nothing happens when no activity is behind the context; the screen orientation itself is
        // not changed here.
        Activity activity = findActivityOrNull(context);
        if (activity == null) {
            return;
        }
        setFullScreen(activity, true, false);
        if (keepScreenOn) {
            // Keep-screen-on is only ever added here, never cleared; setStatusBarTransparent is
            // the helper that clears it.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void setStatusBarTransparent(Activity activity, boolean fullScreen, boolean keepScreenOn) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        setFullScreen(activity, fullScreen, false);
        // Unlike setLandscapeFullScreen, false here actively clears keep-screen-on, so the last
        // call decides the window's state.
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** Gives the activity's resources the display density of the application's resources. */
    public static void syncDisplayDensity(Context appContext, Activity activity) {
        if (appContext == null || activity == null) {
            return;
        }
        DisplayMetrics app = appContext.getResources().getDisplayMetrics();
        DisplayMetrics act = activity.getResources().getDisplayMetrics();
        // Writes into the activity's live DisplayMetrics, so later dimension lookups through those
        // resources use the application's density; example: app 2.75 and activity 3.0 leaves the
        // activity at 2.75.
        act.density = app.density;
        act.scaledDensity = app.scaledDensity;
        act.densityDpi = app.densityDpi;
    }

    /** The font scale the app's screens use: the standard size. */
    public static float getDefault() {
        return 1.0f;
    }

    /** Applies the font scale to the context's resources. */
    public static void applyTo(float fontScale, Context context) {
        if (context == null) {
            return;
        }
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        // The Configuration object returned by the resources is changed in place, and the update
        // runs only on a real change: 1.15 on a 1.0 configuration rewrites it once, a second call
        // with 1.15 does nothing.
        if (config.fontScale != fontScale) {
            config.fontScale = fontScale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    // ---------------------------------------------------------------- night mode

    /** 1 when the system is in night (dark) mode, else 0. */
    public static int isSystemNightModeOpen() {
        Context c = sContext;
        // 0 while sContext is unset.
        if (c == null) {
            return 0;
        }
        // Only the night bits of uiMode are kept, so both "not set" and "no" give 0.
        int mode = c.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES ? 1 : 0;
    }

    public static int getNightMode() {
        return isSystemNightModeOpen();
    }

    /** Reads the system night mode and hands it to the callback as a Boolean. */
    public static void queryNightMode(boolean async, final ResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (async) {
            // With async the callback runs on the new thread, not the main thread, so callers
            // touching views must switch threads themselves; with async false it runs on the
            // caller's thread before the method returns.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(getNightMode() == 1);
                }
            }, "AdSdkUtils-night").start();
        } else {
            callback.onResult(getNightMode() == 1);
        }
    }

    // ---------------------------------------------------------------- system properties

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // android.os.SystemProperties is hidden from the SDK and reached by reflection; any
            // failure, missing access included, returns the default.
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Object value = sp.getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
            return value == null ? defaultValue : (String) value;
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static String getSystemPropertyOrDefault(String key, String defaultValue) {
        String value = getSystemProperty(key, defaultValue);
        // An empty value is treated like a missing one and replaced by the default.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static float getFloatProperty(String key, float defaultValue) {
        try {
            // Example: "1.5" gives 1.5f and "abc" gives the default; the default is passed on as
            // its string form, so an unset property parses back to it.
            return Float.parseFloat(getSystemPropertyOrDefault(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // ---------------------------------------------------------------- views and scrolling

    public static boolean canScrollUp(View view) {
        // -1 asks whether the content can move toward its top, 1 toward its bottom; a null view
        // can scroll nowhere.
        return view != null && view.canScrollVertically(-1);
    }

    public static boolean canScrollDown(View view) {
        return view != null && view.canScrollVertically(1);
    }

    public static boolean canScrollLeft(View view) {
        return view != null && view.canScrollHorizontally(-1);
    }

    public static boolean canScrollRight(View view) {
        return view != null && view.canScrollHorizontally(1);
    }

    // Refresh/load-more layout states: -1 swiping to refresh, -2 release to refresh, -3 refreshing,
    // -4 refresh returning, 0 default, 1 swiping to load more, 2 release to load more, 3 loading more,
    // 4 load more returning.

    public static boolean isDefaultState(int status) {
        return status == 0;
    }

    public static boolean isZero(int status) {
        return status == 0;
    }

    public static boolean isRefreshingState(int status) {
        return status == -3;
    }

    public static boolean isReleaseRefresh(int status) {
        return status == -2;
    }

    public static boolean isLoadingState(int status) {
        return status == 3;
    }

    public static boolean isReleaseLoadMore(int status) {
        return status == 2;
    }

    /**
     * The names are for logs; any code outside -4 to 4 gives "status_illegal!".
     */
    public static String getRefreshStatusName(int status) {
        switch (status) {
            case 0:
                return "status_default";
            case -1:
                return "status_swiping_to_refresh";
            case -2:
                return "status_release_to_refresh";
            case -3:
                return "status_refreshing";
            case -4:
                return "status_refresh_returning";
            case 1:
                return "status_swiping_to_load_more";
            case 2:
                return "status_release_to_load_more";
            case 3:
                return "status_loading_more";
            case 4:
                return "status_load_more_returning";
            default:
                return "status_illegal!";
        }
    }

    /** Looks up the hidden OverScroller hook method; true when the platform has it. */
    public static boolean initOverScrollerMethod() {
        // A found method is cached; a failed lookup is not, so it is retried on every call.
        if (sOverScrollerMethod != null) {
            return true;
        }
        try {
            // setFlingEffect(Context, boolean) is looked up as a public OverScroller method; where
            // the platform lacks it the lookup throws and false is returned.
            sOverScrollerMethod = OverScroller.class.getMethod("setFlingEffect", Context.class, boolean.class);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Switches the platform fling effect of the scroller on or off; false when unsupported. */
    public static boolean hookOverScroller(Context context, OverScroller scroller, boolean enable) {
        // Failures of the invoked hook are swallowed and reported as false, so callers cannot tell
        // a missing hook from a failing one.
        if (scroller == null || !initOverScrollerMethod()) {
            return false;
        }
        try {
            sOverScrollerMethod.invoke(scroller, context, enable);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static void setViewAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public static Bitmap drawViewToBitmap(View view, int width, int height, Bitmap.Config config) {
        // Zero or negative sizes return null before createBitmap, which throws on them. The view
        // is neither measured nor laid out here, so its current layout decides what lands in the
        // bitmap.
        if (view == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap captureView(View view, int width, int height) {
        // ARGB_8888 keeps transparency, at four bytes per pixel.
        return drawViewToBitmap(view, width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap createViewBitmap(View view, int width, int height) {
        return drawViewToBitmap(view, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Mixes two colours channel by channel; fraction 0 gives start, 1 gives end. */
    public static int blendColor(float fraction, int startColor, int endColor) {
        // The fraction is clamped to 0..1 first, and each channel is truncated: halfway from
        // 0xFF000000 to 0xFFFFFFFF gives 255 * 0.5 = 127.5, so 127 per colour and 0xFF7F7F7F.
        float f = Math.max(0f, Math.min(1f, fraction));
        int a = (int) (Color.alpha(startColor) + (Color.alpha(endColor) - Color.alpha(startColor)) * f);
        int r = (int) (Color.red(startColor) + (Color.red(endColor) - Color.red(startColor)) * f);
        int g = (int) (Color.green(startColor) + (Color.green(endColor) - Color.green(startColor)) * f);
        int b = (int) (Color.blue(startColor) + (Color.blue(endColor) - Color.blue(startColor)) * f);
        return Color.argb(a, r, g, b);
    }

    /**
     * Scales the bitmap down, blurs it with a box blur of the given radius (applied twice, which
     * is close to a gaussian), scales it back, and lays a black veil of maskAlpha (0-255) over it.
     */
    public static Bitmap blurBitmap(Bitmap source, int radius, float scale, int maskColor, int maskAlpha,
                                    boolean recycleSource) {
        if (source == null) {
            return null;
        }
        // The scaled size never drops below one pixel. Example: 400x200 at scale 0.25 gives
        // 100x50, and radius 20 shrinks to r = 5, so the blur covers the same share of the image.
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        // The copy makes the small bitmap a mutable ARGB_8888 one, which setPixels requires.
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int r = Math.max(1, Math.round(radius * scale));
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        // Each boxBlur call already runs a horizontal and a vertical pass, so the two calls give
        // four passes in all.
        boxBlur(px, w, h, r);
        boxBlur(px, w, h, r);
        small.setPixels(px, 0, w, 0, 0, w, h);
        // Upscaling with filtering smooths the blocky small result back to the source size.
        Bitmap result = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true)
                .copy(Bitmap.Config.ARGB_8888, true);
        // A maskAlpha of 0 or less skips the veil; only the RGB of maskColor is used, and its own
        // alpha is replaced by maskAlpha.
        if (maskAlpha > 0) {
            new Canvas(result).drawColor(Color.argb(maskAlpha, Color.red(maskColor), Color.green(maskColor),
                    Color.blue(maskColor)));
        }
        // The source is recycled only on request and only when it is not the returned bitmap; the
        // caller must not draw it afterwards.
        if (recycleSource && result != source) {
            source.recycle();
        }
        return result;
    }

    private static void boxBlur(int[] px, int w, int h, int r) {
        // Writing into tmp instead of px keeps later pixels from averaging neighbours that are
        // already blurred; tmp receives every pixel of a pass, so copying it back whole is
        // correct.
        int[] tmp = new int[px.length];
        for (int pass = 0; pass < 2; pass++) {
            boolean horizontal = pass == 0;
            // Pass 0 walks rows (lines = height, len = width); pass 1 walks columns (lines =
            // width, len = height).
            int lines = horizontal ? h : w;
            int len = horizontal ? w : h;
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < len; i++) {
                    int sa = 0, sr = 0, sg = 0, sb = 0, n = 0;
                    // The window is clipped at the edges and n counts the pixels actually summed,
                    // so edge pixels average fewer neighbours: with r = 2, pixel 0 averages pixels
                    // 0 to 2 (n = 3). Work grows with w * h * r.
                    for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                        int c = horizontal ? px[line * w + k] : px[k * w + line];
                        // Alpha uses >>> so the sign bit is not carried down; each channel, alpha
                        // included, is summed separately.
                        sa += (c >>> 24); sr += (c >> 16) & 0xff; sg += (c >> 8) & 0xff; sb += c & 0xff; n++;
                    }
                    int idx = horizontal ? line * w + i : i * w + line;
                    // Integer division truncates each average before the four channels are packed
                    // back as ARGB.
                    tmp[idx] = ((sa / n) << 24) | ((sr / n) << 16) | ((sg / n) << 8) | (sb / n);
                }
            }
            System.arraycopy(tmp, 0, px, 0, px.length);
        }
    }

    // ---------------------------------------------------------------- drawables and colours

    /** A rounded outline ("ring") in the given colour; stroke width and corner radius are dimen ids. */
    public static Drawable createRingDrawable(int color, int strokeWidthRes, int cornerRadiusRes) {
        // Needs sContext. The stroke width is rounded to whole pixels, while the corner radius
        // stays fractional.
        Resources res = sContext.getResources();
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        // A transparent fill leaves only the outline visible.
        d.setColor(Color.TRANSPARENT);
        d.setStroke(res.getDimensionPixelSize(strokeWidthRes), color);
        d.setCornerRadius(res.getDimension(cornerRadiusRes));
        return d;
    }

    /** Background of reply and check boxes: a light rounded fill, darker when pressed or checked. */
    public static Drawable createReplyDrawable() {
        // 4 dip, for example 12 px at density 3.0.
        float radius = dipToPx(4f);
        StateListDrawable states = new StateListDrawable();
        // The first matching state wins, so pressed overrides checked, and the empty state set
        // must stay last as the fallback.
        states.addState(new int[]{android.R.attr.state_pressed}, roundRect(0xFFDADADA, radius));
        states.addState(new int[]{android.R.attr.state_checked}, roundRect(0xFF456FFF, radius));
        states.addState(new int[0], roundRect(0xFFF2F2F2, radius));
        return states;
    }

    private static GradientDrawable roundRect(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }

    /** Text colour of a submit button: blue when enabled, grey when disabled. */
    public static ColorStateList createSubmitTextColor() {
        // Order matters: the not-enabled set is tested first, and the empty set then matches every
        // enabled state.
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{0xFFB2B2B2, 0xFF456FFF});
    }

    /** Enabled colour and disabled ("prohibit") colour, both colour resource ids. */
    public static ColorStateList createColorStateList(int enabledColorRes, int disabledColorRes, boolean supportTheme) {
        Context c = sContext;
        // The colours are resolved once from sContext when the list is built, so later theme
        // changes do not reach this list.
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{c.getColor(disabledColorRes), c.getColor(enabledColorRes)});
    }

    /** Colour resource that tints an icon of the given tint type: 0 normal, other types highlighted. */
    public static int getDefaultSvgResId(int svgTintType) {
        // Type 0 maps to black; every other type maps to the highlight colour.
        return svgTintType == 0 ? android.R.color.black : android.R.color.holo_blue_dark;
    }

    private static int tintColor(int mode) {
        // Needs sContext.
        return sContext.getColor(getDefaultSvgResId(mode));
    }

    /** Icon tint of the given mode, faded when pressed or disabled. */
    public static ColorStateList createTintColorStateList(int mode, boolean supportTheme) {
        int color = tintColor(mode);
        // Keeps the RGB and forces alpha 0x4D (77 of 255, about 30%); for example black 0xFF000000
        // becomes 0x4D000000.
        int faded = (color & 0x00FFFFFF) | 0x4D000000;
        // Pressed is tested before disabled, both faded; the empty set last gives the full colour
        // for every other state.
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {-android.R.attr.state_enabled}, {}},
                new int[]{faded, faded, color});
    }

    /** Menu text colour of the given mode; with keepColor the text stays in the normal colour. */
    public static ColorStateList createTextColorStateList(int mode, boolean supportTheme, boolean keepColor) {
        // keepColor forces mode 0, the normal black tint.
        return createTintColorStateList(keepColor ? 0 : mode, supportTheme);
    }

    /** The icon with the tint of its type applied through a state list (normal, pressed, disabled). */
    public static Drawable createStateDrawable(int srcResId, int svgTintType, boolean supportTheme) {
        Drawable drawable = sContext.getDrawable(srcResId);
        if (drawable == null) {
            return null;
        }
        // mutate() gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource.
        drawable = drawable.mutate();
        drawable.setTintList(createTintColorStateList(svgTintType, supportTheme));
        return drawable;
    }

    // ---------------------------------------------------------------- video

    /**
     * Video type of the item, from the address it plays: 1 a network video, 2 a local file, 3
     * unknown (no item or no address).
     */
    public static int getVideoType(Object videoItem) {
        // Anything that is not a PlayAddress, null included, is type 3.
        if (!(videoItem instanceof com.vivo.ad.adsdk.video.player.model.PlayAddress)) {
            return 3;
        }
        String address = ((com.vivo.ad.adsdk.video.player.model.PlayAddress) videoItem).getPlayAddress();
        if (TextUtils.isEmpty(address)) {
            return 3;
        }
        if (address.startsWith("/") || address.startsWith("file:") || address.startsWith("content:")) {
            return 2;
        }
        return 1;
    }

    /** Source of the item, the same code as getVideoType: 1 network, 2 local, 3 unknown. */
    public static int getVideoSourceType(Object videoItem) {
        return getVideoType(videoItem);
    }

    /**
     * Play mode, the item's video type (getVideoType): only 1, a network video, switches between
     * small and full screen and can be shared.
     */
    public static int getPlayMode(Object videoItem) {
        return getVideoType(videoItem);
    }

    /**
     * The item's video type (getVideoType) as the orientation listener asks it: 1, a network
     * video, shrinks back to the small screen.
     */
    public static int getVideoOrientation(Object videoItem) {
        return getVideoType(videoItem);
    }

    /** Player kind of the item, its video type (getVideoType): 1 the network player. */
    public static int getPlayerState(Object videoItem) {
        return getVideoType(videoItem);
    }

    // Player state codes (see AdBrowserVideoPlayer.mapStateToCode): 101 idle, 2 preparing/buffering,
    // 3 playing, 4 paused, 5 completed, 0 error or other, 102 no network.

    public static boolean isPlayingState(int code) {
        return code == 3;
    }

    public static boolean isEndState(int code) {
        return code == 5;
    }

    /** True while the player is loading or playing, that is, when a pause has something to stop. */
    public static boolean isLoadingOrReleased(int code) {
        return code == 2 || code == 3;
    }

    /** States from which a click starts playback anew: idle, error, completed or no network. */
    public static boolean isIdleOrSuccess(int code) {
        return code == 101 || code == 0 || code == 5 || code == 102;
    }

    public static Bundle createLongBundle(String key, long value) {
        Bundle bundle = new Bundle();
        bundle.putLong(key, value);
        return bundle;
    }

    public static Bundle buildParams(String key, long value) {
        // Same Bundle as createLongBundle.
        return createLongBundle(key, value);
    }

    /** Options of a player of the given kind: starts by itself, with its controller layer. */
    public static PlayerOptions createPlayerConfig(int playbackMode) {
        PlayerOptions.PlayerOptionsBuilder builder = new PlayerOptions.PlayerOptionsBuilder();
        builder.autoStart = true;
        builder.showControllerLayer = true;
        builder.playIfPaused = true;
        PlayerOptions options = builder.build();
        // playbackMode is set on the built options after build(), not through the builder.
        options.playbackMode = playbackMode;
        return options;
    }

    /**
     * Creates the controller presenter of a player: 1 the small-screen controller, 2 the
     * full-screen one, 5 and 6 the vertical reward-video controller, anything else the empty one.
     * The presenter gets the inflated controller layout and the player as its host.
     */
    @SuppressWarnings("unchecked")
    public static <T> T createVideoController(Context context, ViewGroup parent, Object videoItem, Object host, int type) {
        String cls;
        int layout;
        // Presenters are found by class name at run time, not by direct reference.
        String pkg = "com.vivo.ad.adsdk.video.player.presenter.";
        switch (type) {
            case 1:
                cls = pkg + "SmallScreenVideoPresenter";
                layout = LayoutIds.adsdk_small_screen_video_controller;
                break;
            case 2:
                cls = pkg + "FullscreenVideoPresenter";
                layout = LayoutIds.adsdk_full_screen_video_controller;
                break;
            case 5:
            case 6:
                cls = pkg + "NovelVerticalAdVideoPresenter";
                layout = LayoutIds.novel_vertical_ad_video_controller;
                break;
            default:
                cls = pkg + "EmptyVideoPresenter";
                layout = LayoutIds.null_video_controller;
                break;
        }
        // Inflated with attachToRoot false, so parent only lends its layout params and the
        // presenter or caller attaches the view. Inflation runs before the class lookup, so a bad
        // layout id throws first.
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        try {
            // Takes the first public constructor whose parameters are a View and a type the host
            // is an instance of; a null host matches none and ends in the no-constructor
            // exception.
            for (Constructor<?> c : Class.forName(cls).getConstructors()) {
                Class<?>[] p = c.getParameterTypes();
                if (p.length == 2 && p[0] == View.class && p[1].isInstance(host)) {
                    return (T) c.newInstance(view, host);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot create video controller " + cls, e);
        }
        throw new IllegalStateException("no controller constructor in " + cls);
    }

    /** The player's data sources: local files, assets and content URIs, and HTTP through httpFactory. */
    public static DataSource.Factory createDataSourceFactory(Context context, DataSource.Factory httpFactory) {
        return new DefaultDataSourceFactory(context, httpFactory);
    }

    // ---------------------------------------------------------------- player cache parameters

    public static String getStringParam(Map<String, ?> params, String key) {
        if (params == null) {
            return null;
        }
        Object value = params.get(key);
        // Values of any type become text: Integer 5 gives "5"; a missing key or null value gives
        // null.
        return value == null ? null : String.valueOf(value);
    }

    public static <T> T getTypedParam(Class<T> type, String key, Map<String, ?> params) {
        if (params == null) {
            return null;
        }
        Object value = params.get(key);
        // A value of another type gives null instead of a ClassCastException.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public static String getCacheKey(Map<String, ?> extras) {
        return getStringParam(extras, "cache_key");
    }

    public static String getShareUrl(Map<String, ?> extras) {
        return getStringParam(extras, "share_url");
    }

    public static String getAppId(Map<String, ?> extras) {
        return getStringParam(extras, "appId");
    }

    public static boolean isUseRangeRequest(Map<String, ?> extras) {
        Object value = extras == null ? null : extras.get("use_range_request");
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Other values are parsed as text: "true" in any letter case gives true, while "1" or
        // "yes" give false.
        return value != null && Boolean.parseBoolean(String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getTransParams(Map<String, ?> extras) {
        Object value = extras == null ? null : extras.get("trans_params");
        // The stored map is returned as it is, cast without checking its key or value types.
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> getHeaders(Map<String, ?> extras) {
        Object value = extras == null ? null : extras.get("map_headers");
        // Always a new mutable map, empty when the extras hold no header map, so callers can add
        // headers and never get null.
        Map<String, String> headers = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<Object, Object> e : ((Map<Object, Object>) value).entrySet()) {
                // Null keys or values are dropped; the rest go through String.valueOf, so an
                // Integer value 10 becomes "10".
                if (e.getKey() != null && e.getValue() != null) {
                    headers.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        }
        return headers;
    }

    private static Map<String, Object> extrasOf(ProxyRequest request) {
        // A missing request or params gives an empty map; params.extras may itself be null, which
        // getStringParam and the other readers accept.
        return request == null || request.params == null ? Collections.<String, Object>emptyMap()
                : request.params.extras;
    }

    public static String getUniqueKey(ProxyRequest request) {
        return getStringParam(extrasOf(request), "unique_key");
    }

    public static String getCacheKeyFromHolder(ProxyRequest request) {
        return getCacheKey(extrasOf(request));
    }

    public static String getAppIdFromHolder(ProxyRequest request) {
        return getAppId(extrasOf(request));
    }

    public static String getSeelUrl(ProxyRequest request) {
        Map<String, Object> trans = getTransParams(extrasOf(request));
        // seel_url sits one level down, inside the trans_params map.
        return trans == null ? null : getStringParam(trans, "seel_url");
    }

    // ---------------------------------------------------------------- streams and files

    public static void closeQuietly(Closeable closeable) {
        // Same as closeSafely with its result ignored.
        closeSafely(closeable);
    }

    public static void closeStreams(Closeable closeable) {
        closeSafely(closeable);
    }

    /** Closes the stream; false only when closing failed. */
    public static boolean closeSafely(Closeable closeable) {
        if (closeable == null) {
            // Null counts as success: there is nothing to close.
            return true;
        }
        try {
            closeable.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String readStreamAsString(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Decodes as UTF-8 in 4096-char chunks until the end of the stream. The stream is not
        // closed here; the caller keeps it and must close it.
        Reader reader = new InputStreamReader(in, "UTF-8");
        char[] buf = new char[4096];
        int n;
        while ((n = reader.read(buf)) != -1) {
            sb.append(buf, 0, n);
        }
        return sb.toString();
    }

    public static void writeBytes(byte[] data, File file) throws IOException {
        File parent = file.getParentFile();
        // Missing parent directories are created first, since FileOutputStream throws
        // FileNotFoundException when they are absent.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            closeSafely(out);
        }
    }

    // ---------------------------------------------------------------- bytes (big endian)

    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        if (bytes != null) {
            for (byte b : bytes) {
                // Masking with 0xff stops a negative byte from spreading its sign bits. Example:
                // {0x01, 0x02} gives 258; bytes before the last four shift out of the int, and
                // null or empty gives 0.
                value = (value << 8) | (b & 0xff);
            }
        }
        return value;
    }

    public static long bytesToLong(byte[] bytes) {
        long value = 0;
        if (bytes != null) {
            for (byte b : bytes) {
                // Works like bytesToInt for up to eight bytes; earlier bytes shift out after that.
                value = (value << 8) | (b & 0xff);
            }
        }
        return value;
    }

    public static byte[] shortToBytes(short value) {
        // Big-endian, high byte first: 258 gives {0x01, 0x02}.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] longToBytes(long value) {
        byte[] b = new byte[8];
        // Fills from the last index backwards, taking the lowest byte each time; 1L gives seven
        // zero bytes and then 0x01.
        for (int i = 7; i >= 0; i--) {
            b[i] = (byte) value;
            value >>= 8;
        }
        return b;
    }

    public static boolean hasNonWhitespace(String s) {
        // trim() removes only characters up to U+0020, so other Unicode spaces, such as the
        // no-break space, count as content.
        return s != null && s.trim().length() > 0;
    }

    /** The URL without its query part. */
    public static String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        int q = url.indexOf('?');
        // Cuts from the first '?'; a URL without one is returned unchanged, fragment included,
        // e.g. "a/b#x".
        return q < 0 ? url : url.substring(0, q);
    }

    public static String formatDate(long timeMillis) {
        // A new SimpleDateFormat per call, as the class is not thread-safe; it uses the device's
        // default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeMillis));
    }

    // ---------------------------------------------------------------- reflection

    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] types, Object[] args)
            throws Exception {
        // getDeclaredMethod sees only methods declared on that exact class, not inherited ones,
        // and setAccessible lets private ones be called. Errors propagate, with exceptions from
        // inside the method wrapped in InvocationTargetException.
        Method m = Class.forName(className).getDeclaredMethod(methodName, types);
        m.setAccessible(true);
        return m.invoke(null, args);
    }

    public static Object invokeMethod(String className, String methodName, Object target, Class<?>[] types,
                                      Object[] args) throws Exception {
        Method m = Class.forName(className).getDeclaredMethod(methodName, types);
        m.setAccessible(true);
        // Same lookup as invokeStaticMethod, called on target, which must be an instance of the
        // named class.
        return m.invoke(target, args);
    }

    public static void logReflectionError(Throwable e) {
        AdLog.e(TAG, "reflection failed", e);
    }

    /** True when the class (or a super class) declares onError to run on the main thread, by name. */
    public static boolean hasBackgroundThreadMethod(Class<?> cls) {
        // Walks the class and its super classes up to, but not including, Object, and matches
        // declared method names only, with any parameters and any visibility.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals("onErrorOnMainThread") || m.getName().equals("runOnMainThread")) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- security

    /** Creates an empty crypto entry of the given protocol version (1, 3 or 4). */
    @SuppressWarnings("unchecked")
    public static <T> T createCryptoEntry(int version, boolean flag) {
        try {
            // The class name is built from the version, so 3 looks up CryptoEntryV3; a missing
            // class or constructor becomes IllegalArgumentException.
            Class<?> cls = Class.forName("com.vivo.seckeysdk.protocol.CryptoEntryV" + version);
            return (T) cls.getConstructor(boolean.class).newInstance(flag);
        } catch (Exception e) {
            throw new IllegalArgumentException("unsupported crypto entry version " + version, e);
        }
    }

    /** Parses an encrypted block; its first two bytes hold the protocol version. */
    @SuppressWarnings("unchecked")
    public static <T> T parseCryptoEntry(byte[] data) {
        if (data == null || data.length < 2) {
            throw new IllegalArgumentException("crypto data too short");
        }
        // Big-endian version from the first two bytes: {0x00, 0x04} gives 4. The whole block,
        // these two bytes included, goes to the constructor.
        int version = bytesToInt(new byte[]{data[0], data[1]});
        try {
            Class<?> cls = Class.forName("com.vivo.seckeysdk.protocol.CryptoEntryV" + version);
            return (T) cls.getConstructor(byte[].class, boolean.class).newInstance(data, false);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot parse crypto entry version " + version, e);
        }
    }

    /** The process's security-key cipher. */
    @SuppressWarnings("unchecked")
    public static <T> T getSecurityKeyCipher(Context context) {
        try {
            // The cipher class is reached by name, so this helper has no compile-time dependency
            // on it; any failure gives null.
            return (T) invokeStaticMethod("com.vivo.seckeysdk.SecurityKeyCipher", "getInstance",
                    new Class[]{Context.class}, new Object[]{context});
        } catch (Exception e) {
            AdLog.e(TAG, "getSecurityKeyCipher failed", e);
            return null;
        }
    }

    /** AES-encrypts the text with the security-key cipher; Base64 result, null on failure. */
    public static String encryptString(Context context, String text) {
        if (text == null) {
            return null;
        }
        try {
            // A null cipher throws NullPointerException at getClass, which the catch turns into a
            // null result like any other failure.
            Object cipher = getSecurityKeyCipher(context);
            byte[] out = (byte[]) cipher.getClass().getMethod("aesEncrypt", byte[].class)
                    .invoke(cipher, text.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 text on one line, matching the decode flag in
            // decryptString.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            AdLog.e(TAG, "encryptString failed", e);
            return null;
        }
    }

    /** Reverses {@link #encryptString}; null on failure. */
    public static String decryptString(Context context, String text) {
        if (text == null) {
            return null;
        }
        try {
            Object cipher = getSecurityKeyCipher(context);
            byte[] out = (byte[]) cipher.getClass().getMethod("aesDecrypt", byte[].class)
                    .invoke(cipher, (Object) Base64.decode(text, Base64.NO_WRAP));
            return new String(out, "UTF-8");
        } catch (Exception e) {
            AdLog.e(TAG, "decryptString failed", e);
            return null;
        }
    }

    // ---------------------------------------------------------------- urls

    private static final String[] TRUSTED_DOMAINS = {".vivo.com.cn", ".vivo.com", ".vivo.xyz", ".example"};

    /** True for http(s) URLs whose host is one of the app's own domains. */
    public static boolean isVivoDomainUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Only http and https URLs with a host go on; any other scheme returns false.
        if (host == null || !("http".equals(scheme) || "https".equals(scheme))) {
            return false;
        }
        // Locale.ROOT keeps lowercasing independent of the device language.
        host = host.toLowerCase(Locale.ROOT);
        for (String d : TRUSTED_DOMAINS) {
            // Each entry starts with a dot, so the host must end with the dotted suffix or equal
            // it without the dot: for ".x.test", "x.test" and "m.x.test" match but "ax.test" does
            // not.
            if (host.endsWith(d) || host.equals(d.substring(1))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTrustedDomainUrl(String url) {
        return isVivoDomainUrl(url);
    }

    // ---------------------------------------------------------------- app store

    /** Opens the app store's detail page of the app (market://details, app store package). */
    public static boolean openAppStoreDetail(Context context, String appId, String packageName, String thirdParam,
                                             String thirdStParam, boolean autoDownload) {
        // A null context or an empty package returns false before any intent is built.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                new Uri.Builder().scheme("market").authority("details").appendQueryParameter("id", packageName).build());
        // Pinning the package limits resolution to that one store app.
        intent.setPackage(APP_STORE_PACKAGE);
        HashMap<String, String> param = new HashMap<>();
        param.put("id", packageName);
        param.put("app_id", appId);
        // autoDownload travels as the text "true" or "false"; a null appId is put as it is.
        param.put("is_auto_down", String.valueOf(autoDownload));
        // th_name carries the calling app's own package name.
        param.put("th_name", context.getPackageName());
        if (thirdParam != null) {
            param.put("third_param", thirdParam);
        }
        if (thirdStParam != null) {
            param.put("third_st_param", thirdStParam);
        }
        // The HashMap goes in as a Serializable extra.
        intent.putExtra("param", param);
        // Checks that the store can handle the intent before starting it, so a device without it
        // gets false and a warning.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            AdLog.w(TAG, "app store not available for " + packageName);
            return false;
        }
        return startActivitySafely(context, intent);
    }

    public static boolean jumpToAppStore(Context context, String appId, String packageName, String encryptParam,
                                         String thirdStParam) {
        // These jumps always ask for auto download.
        return openAppStoreDetail(context, appId, packageName, encryptParam, thirdStParam, true);
    }

    public static boolean jumpToAppStore(Context context, long appId, String packageName, String encryptParam,
                                         String thirdStParam) {
        // The numeric id is passed on as its decimal text.
        return jumpToAppStore(context, String.valueOf(appId), packageName, encryptParam, thirdStParam);
    }

    public static boolean jumpToAppStoreDetail(Context context, String appId, String packageName, String thirdParam,
                                               String thirdStParam, boolean autoDownload) {
        return openAppStoreDetail(context, appId, packageName, thirdParam, thirdStParam, autoDownload);
    }

    public static boolean jumpToAppStoreDetailWithParams(Context context, String appId, String packageName,
                                                         String thirdParam, String thirdStParam, String halfScreen,
                                                         boolean autoDownload) {
        return openAppStoreDetail(context, appId, packageName, thirdParam, thirdStParam, autoDownload);
    }

    public static boolean openAppDetail(Context context, long appId, String packageName, String extraParam,
                                        String thirdStParam) {
        // Opening the detail page through openAppDetail never asks for auto download.
        return openAppStoreDetail(context, String.valueOf(appId), packageName, extraParam, thirdStParam, false);
    }

    public static boolean openAppDetail(Context context, String appId, String packageName, String extraParam,
                                        String thirdStParam) {
        return openAppStoreDetail(context, appId, packageName, extraParam, thirdStParam, false);
    }

    // ---------------------------------------------------------------- ad parsing

    /** Parses an ad of the oxygen (SDK) source: the same JSON form as the app's own ads. */
    @SuppressWarnings("unchecked")
    public static <T> T parseOxygenAd(String json) {
        try {
            // Parsing is delegated by name to the ad model's static parseFromJson; any failure, a
            // missing class included, is logged and gives null.
            return (T) invokeStaticMethod("com.vivo.ad.adsdk.vivo.model.VivoAdModel", "parseFromJson",
                    new Class[]{String.class}, new Object[]{json});
        } catch (Exception e) {
            AdLog.e(TAG, "parseOxygenAd failed", e);
            return null;
        }
    }

    /** Parses an ad of the league source: the same JSON form as the app's own ads. */
    public static <T> T parseAdObjectLeague(String json) {
        return parseOxygenAd(json);
    }

    // ---------------------------------------------------------------- reports

    /** First-level feedback popup: a button click (312|002|01|216). */
    public static void reportNovelClick(String button, String source, Object adType) {
        Map<String, String> map = new HashMap<>();
        map.put("button_name", button);
        map.put("ad_position", source);
        // String.valueOf turns a null ad type into the text "null", while a null button or source
        // is put as null.
        map.put("novel_type", String.valueOf(adType));
        reportTraceDelayed("312|002|01|216", map);
    }

    /** Second-level feedback popup shown (409|001|02|216); popup_source is the ad id. */
    public static void reportNovelPopup(Object adType, String adId) {
        Map<String, String> map = new HashMap<>();
        map.put("novel_type", String.valueOf(adType));
        // A null ad id is sent as an empty string.
        map.put("popup_source", adId == null ? "" : adId);
        reportTraceDelayed("409|001|02|216", map);
    }

    /** First-level feedback popup shown (312|002|02|216), with whether it offers the reward video. */
    public static void reportIncentiveVideo(boolean hasIncentiveVideo, Object adType, String source) {
        Map<String, String> map = new HashMap<>();
        // Sent as "1" or "0".
        map.put("is_Incentive_video", hasIncentiveVideo ? "1" : "0");
        map.put("novel_type", String.valueOf(adType));
        map.put("ad_position", source);
        reportTraceDelayed("312|002|02|216", map);
    }

    /** Second-level feedback submitted (409|002|01|216): contact, complaint text and reason. */
    public static void reportContactReport(String phone, String content, Object reason, Object adType, String adId) {
        Map<String, String> map = new HashMap<>();
        // Null contact or text is sent as an empty string; the reason code goes through
        // String.valueOf.
        map.put("contact", phone == null ? "" : phone);
        map.put("reason", content == null ? "" : content);
        map.put("type", String.valueOf(reason));
        map.put("novel_type", String.valueOf(adType));
        map.put("popup_source", adId == null ? "" : adId);
        reportTraceDelayed("409|002|01|216", map);
    }

    /** The host's statistics (AdSdkInterface.getReporter()), set when the SDK starts (AdEnvironment.init). */
    public static volatile com.vivo.ad.adsdk.report.StatisticsReporter statisticsReporter;

    /** Hands a delayed trace event to the host's statistics. */
    private static void reportTraceDelayed(String eventId, Map<String, String> params) {
        // The volatile field is read once into a local, so the null check and the call see the
        // same reporter even if the field is replaced in between.
        com.vivo.ad.adsdk.report.StatisticsReporter reporter = statisticsReporter;
        if (reporter != null) {
            reporter.reportCustom(eventId, params);
        } else {
            // Without a reporter the event is only written to the info log and is not sent
            // anywhere.
            AdLog.i(TAG, "event " + eventId + " " + params);
        }
    }
}
