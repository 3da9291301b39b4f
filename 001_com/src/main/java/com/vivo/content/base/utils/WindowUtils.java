/*
 * Collects static helpers that read system bar sizes, orientation and window flags, and that
 * switch the status and navigation bars between full-screen, immersive and translucent styles,
 * next to a singleton holding network preferences. The style helpers build on each other:
 * applyStatusBarStyle and its aliases call setStatusBarTranslucent, which ends in
 * setLightStatusBar, and resetFullscreenWindow picks enterFullScreen or exitFullScreen.
 * setStatusBarTranslucent and setLightStatusBar change only their own bits of the decor view's
 * visibility. enterFullScreen and exitFullScreen overwrite the whole set, so any light-icon
 * styling has to be applied after them. Helpers given a null context fall back to the app context.
 */
package com.vivo.content.base.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.ui.module.networkui.NetworkStateHolder;
import com.vivo.vreader.download.AppName;

import java.util.Locale;

/**
 * Window, status bar and screen helpers, plus (as the singleton) the app-wide network
 * preferences of the download and video widgets.
 */
public class WindowUtils {
    /**
     * Created when the class loads; mobilePauseEnabled is the only state of this instance.
     */
    private static final WindowUtils INSTANCE = new WindowUtils();
    /**
     * Created once at class load, so every caller of getNetworkStateHolder shares this one holder.
     */
    private static final NetworkStateHolder NETWORK_STATE_HOLDER = new NetworkStateHolder();

    /** Whether playback pauses on mobile data until the user allows it. */
    private volatile boolean mobilePauseEnabled = true;

    public static WindowUtils getInstance() {
        return INSTANCE;
    }

    public static NetworkStateHolder getNetworkStateHolder() {
        return NETWORK_STATE_HOLDER;
    }

    // ---- network preferences (singleton) -----------------------------------------------------

    /** A free-data plan is never detected here. */
    public boolean isDataFree() {
        return false;
    }

    public boolean isMobilePauseEnabled() {
        // The field is volatile, so a change made on one thread is seen by readers on other
        // threads.
        return mobilePauseEnabled;
    }

    public void setMobilePauseEnabled(boolean enabled) {
        mobilePauseEnabled = enabled;
    }

    public boolean isWifi() {
        // Both checks ask about the current connection on every call and cache nothing; offline,
        // isWifi and isMobileNetwork are both false.
        return AppContextProxy.isWifiConnected(AppContextProxy.getAppContext());
    }

    public boolean isMobileNetwork() {
        return AppContextProxy.isMobileConnected(AppContextProxy.getAppContext());
    }

    /** Text overrides of the download buttons: 0 means none, so the callers' defaults apply. */
    public int getDownloadTextResId() {
        return 0;
    }

    public int getInstallTextRes() {
        return 0;
    }

    public int getDownloadStrRes() {
        return 0;
    }

    public int getDownloadBtnTextResId() {
        return 0;
    }

    public int getDownloadBtnTextId() {
        return 0;
    }

    // ---- sizes -------------------------------------------------------------------------------

    private static int dimen(Context context, String name) {
        // A null context falls back to the app context, so sizes can be read before any activity
        // exists.
        Resources res = (context != null ? context : AppContextProxy.getAppContext()).getResources();
        // Looks the platform's own dimension up by name in the "android" package; getIdentifier
        // gives 0 for a missing resource, and then the size is 0 px, e.g. on a device without
        // navigation_bar_height.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    public static boolean isPortrait(Context context) {
        Context c = context != null ? context : AppContextProxy.getAppContext();
        // Anything but landscape counts as portrait, including an undefined orientation.
        return c.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    // ---- full screen and status bar ----------------------------------------------------------

    public static boolean isFullScreen(Context context) {
        // Only the FLAG_FULLSCREEN window attribute counts, not the system UI visibility bits;
        // with no activity found for context, or no window, the answer is false.
        Activity activity = AppContextProxy.getActivity(context);
        return activity != null && activity.getWindow() != null
                && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static boolean isStatusBarVisible(Context context) {
        // The plain inverse of isFullScreen, so a bar hidden only through system UI visibility
        // still counts as visible.
        return !isFullScreen(context);
    }

    /**
     * Touches only the window flag, so the navigation bar and the icon colour stay as they are.
     */
    public static void setFullScreenFlag(Window window, boolean fullScreen) {
        if (window == null) {
            return;
        }
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void applyFullScreen(Window window, boolean fullScreen) {
        setFullScreenFlag(window, fullScreen);
    }

    /** Hides the status and navigation bars (immersive, swipe to show). */
    public static void enterFullScreen(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Replaces all visibility bits instead of adding to them, which drops an earlier light
        // status bar; IMMERSIVE_STICKY lets a swipe show the bars for a while without leaving this
        // mode.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Shows the status bar again; with hideNav the navigation bar stays hidden. */
    public static void exitFullScreen(Window window, boolean hideNav) {
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Starting from LAYOUT_STABLE alone clears LAYOUT_FULLSCREEN and dark icons; call
        // setLightStatusBar afterwards if dark icons are wanted.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (hideNav) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static void resetFullscreenWindow(Window window, boolean keepFullScreen) {
        // The false branch always shows the navigation bar as well, since hideNav is passed as
        // false.
        if (keepFullScreen) {
            enterFullScreen(window);
        } else {
            exitFullScreen(window, false);
        }
    }

    /** Draws behind a transparent status bar; lightStatusBar picks dark icons. */
    public static void setStatusBarTranslucent(Window window, boolean translucent, boolean lightStatusBar) {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        // Starts from the current bits so the others, e.g. a hidden navigation bar, survive.
        int flags = decor.getSystemUiVisibility();
        if (translucent) {
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else {
            // Turning translucency off removes only the draw-behind bit; the transparent colour
            // and LAYOUT_STABLE stay.
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decor.setSystemUiVisibility(flags);
        // Runs last so it reads the bits just written and adds or removes only the icon bit.
        setLightStatusBar(window, lightStatusBar);
    }

    public static void setLightStatusBar(Window window, boolean light) {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Sets or clears a single bit; with light true the icons turn dark, and all other bits
        // keep their values.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void applyWindowStyle(Window window, boolean fullScreen, boolean lightStatusBar) {
        // The full-screen flag and the icon bit are separate state, so the order of these two
        // calls does not matter.
        setFullScreenFlag(window, fullScreen);
        setLightStatusBar(window, lightStatusBar);
    }

    /** Transparent status bar with dark icons, content laid out beneath it. */
    public static void applyStatusBarStyle(Activity activity) {
        if (activity != null) {
            // In dark mode lightStatusBar is false and the icons stay light; otherwise they turn
            // dark.
            setStatusBarTranslucent(activity.getWindow(), true, !AppContextProxy.isDarkMode(activity));
        }
    }

    public static void applyImmersiveWindow(Activity activity) {
        // Same as applyStatusBarStyle, as are setupWindow and adjustWindow below.
        applyStatusBarStyle(activity);
    }

    public static void setupWindow(Activity activity) {
        applyStatusBarStyle(activity);
    }

    public static void adjustWindow(Activity activity) {
        applyStatusBarStyle(activity);
    }

    public static void lockPortrait(Activity activity) {
        // In multi-window mode the request is skipped and the orientation stays as it is.
        if (activity != null && !activity.isInMultiWindowMode()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void restoreScreenOrientation(Activity activity) {
        if (activity != null) {
            // Requests portrait like lockPortrait, but without the multi-window check.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    // ---- device security ---------------------------------------------------------------------

    public static boolean isDeviceSecure() {
        Context c = AppContextProxy.getAppContext();
        // With no app context or no keyguard service the device counts as not secure.
        KeyguardManager km = c == null ? null : (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isDeviceSecure();
    }

    @SuppressWarnings("deprecation")
    public static boolean isFingerprintEnabled() {
        Context c = AppContextProxy.getAppContext();
        // Checking the feature first avoids asking a device without a sensor for the fingerprint
        // service.
        if (c == null || !c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            return false;
        }
        try {
            // A SecurityException from the service counts as fingerprint not enabled.
            FingerprintManager fm = (FingerprintManager) c.getSystemService(Context.FINGERPRINT_SERVICE);
            // All three must hold: a service, detected hardware and at least one enrolled finger.
            return fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    // ---- app names ---------------------------------------------------------------------------

    /**
     * An app name for search matching. No pinyin table is shipped, so the spellings are the
     * name itself in lower case (exact for Latin names).
     */
    public static AppName parseAppName(String name) {
        AppName appName = new AppName();
        // A null name gives empty spellings, while mRegex stays null.
        String lower = name == null ? "" : name.toLowerCase(Locale.ROOT);
        appName.mRegex = name;
        // Locale.ROOT keeps lower-casing the same in every device locale; e.g. "WeChat" gives
        // "wechat" for all four spellings.
        appName.mQuanPin = lower;
        appName.mFirstPin = lower;
        appName.mCharSplitPin = lower;
        appName.mQuanSplitPin = lower;
        return appName;
    }
}
