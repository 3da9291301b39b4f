package com.vivo.ad.adsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

/**
 * System bars of the ad screens: immersive (edge to edge) windows, the navigation bar and its
 * height, and hiding and restoring the system UI around the full-screen video.
 */
public class AdUiUtils {
    /** Last value of the system setting navigation_gesture_on (0 keys, non-zero gestures). */
    public static int navigationGestureOn = 0;
    /** Colour the navigation-bar background is drawn in. */
    public static int navigationBarColor = Color.BLACK;

    private static final int IMMERSIVE_HIDE = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    private AdUiUtils() {
    }

    /** The window draws under a transparent status bar; dark status bar icons when lightStatusBar. */
    public static void applyImmersive(Activity activity, boolean lightStatusBar) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (lightStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** Gesture navigation exists from Android 10 on. */
    public static boolean isGestureNavigationSupported() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
    }

    /** True when the device shows an on-screen navigation bar (no hardware keys, no gestures). */
    public static boolean hasNavigationBar() {
        Context c = AdSdkUtils.getCoreContext();
        if (c == null) {
            return false;
        }
        Resources res = c.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean show = id > 0 ? res.getBoolean(id) : !ViewConfiguration.get(c).hasPermanentMenuKey();
        return show && navigationGestureOn == 0;
    }

    public static int getNavigationBarHeight() {
        Context c = AdSdkUtils.getCoreContext();
        if (c == null) {
            return 0;
        }
        Resources res = c.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static void hideNavigationBar(Context context) {
        Activity activity = AdSdkUtils.findActivityOrNull(context);
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_HIDE);
        }
    }

    /** Shows the navigation bar again while the content keeps its full-screen layout. */
    public static void setNavigationBarVisible(Activity activity) {
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /** Shows status and navigation bar again (leaving the full-screen video). */
    public static void showSystemUi(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void restoreSystemUi(Context context) {
        showSystemUi(AdSdkUtils.findActivityOrNull(context));
    }
}
