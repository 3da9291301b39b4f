/*
 * Reads whether a navigation bar exists, the gesture setting and the bar's size, and applies hide
 * flags and theme colors to an activity's navigation bar. hasNavigationBar gates most paths: it
 * reflects into the window manager service and treats any reflection failure as no bar.
 * isNavigationGestureEnabled reads a secure setting and caches it in navigationGestureMode, which
 * getNavBarHeight reads right after, so the height depends on that call running first. The color
 * setters resolve the activity from any context and choose among the fixed colors, the system's
 * configured color or the caller's color based on skin state.
 */
package com.vivo.vreader.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.R;
import com.vivo.vreader.common.skin.skin.SkinState;

import java.lang.reflect.Method;

/**
 * Utils class for navigation bar.
 */
public class NavigationBarUtils {

    /**
     * Fixed colors: a light default, the dark color used in night mode, and a translucent black
     * used for non-default skins.
     */
    public static final int LIGHT_NAV_COLOR = Color.parseColor("#F9F9F9");
    public static final int DARK_NAV_COLOR = Color.parseColor("#12171d");
    public static final int TRANSLUCENT_NAV_COLOR = Color.parseColor("#9E000000");
    /**
     * 当前手势模式
     */
    public static int navigationGestureMode = 0;

    /**
     * Gets the navigation bar height.
     *
     * @return Height of navigation bar, unit in pix, 0 might be returned
     */
    public static int getNavBarHeight() {
        // Zero unless a bar exists and the gesture setting is 0 or 3; this call also refreshes
        // navigationGestureMode, which the branch below reads.
        if (!isNavigationGestureEnabled(AdSdkUtils.getCoreContext())) {
            return 0;
        }
        // Devices reporting a permanent menu key fall through to 0.
        if (!ViewConfiguration.get(AdSdkUtils.getCoreContext()).hasPermanentMenuKey()) {
            // 手势模式3使用默认高度
            if (3 == navigationGestureMode) {
                // Mode 3 uses the app's own default dimension instead of the framework value.
                return AdSdkUtils.getCoreContext().getResources()
                        .getDimensionPixelSize(R.dimen.navigation_gesture_on_default_height);
            } else {
                Resources resources = AdSdkUtils.getCoreContext().getResources();
                // Portrait reads the framework's navigation_bar_height, any other orientation its
                // navigation_bar_width.
                boolean isScreenPortrait = (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
                int key;
                try {
                    key = resources.getIdentifier(
                            isScreenPortrait ? "navigation_bar_height" : "navigation_bar_width",
                            "dimen", "android");
                    if (key > 0) { // 0 -- This identifier does not exist
                        return resources.getDimensionPixelSize(key);
                    }
                } catch (Exception e) {
                    VivoLog.info("NavigationbarUtil", "getNavBarHeight failed!");
                }
            }
        }
        // Reached with a permanent menu key, a missing framework identifier or a failed lookup.
        return 0;
    }

    /**
     * Once the gesture check passes, reads the portrait height dimension from the given context
     * whatever the orientation, menu key or active gesture mode.
     */
    public static int getNavBarHeightForContext(Context context) {
        if (!isNavigationGestureEnabled(context)) {
            return 0;
        }
        // 获取底部虚拟导航条的高度
        final Resources res = context.getResources();
        // If the framework identifier is missing, getIdentifier yields 0 and the dimension lookup
        // throws Resources.NotFoundException to the caller.
        return res.getDimensionPixelSize(res.getIdentifier(
                "navigation_bar_height", "dimen", "android"));
    }

    /**
     * static method is to set systemUiVisibility of a activity.
     */
    public static void hideNavigationBar(final Context context) {
        // Does nothing when the context does not resolve to an activity.
        final android.app.Activity activity = AdSdkUtils.findActivityOrNull(context);
        if (activity == null) return;
        // Immersive with hide-navigation and fullscreen hides both bars; the LAYOUT flags lay
        // content out as if the bars were absent, so it does not resize when they show or hide.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        VivoLog.debug("NavigationBar", "NavigationBar hide");
    }

    /**
     * True only when a bar exists and the secure setting navigation_gesture_on is 0 (also the
     * default when unset) or 3. It stores the value read in navigationGestureMode; without a bar
     * the field keeps its previous value.
     */
    public static boolean isNavigationGestureEnabled(Context context) {
        if (hasNavigationBar()) {
            navigationGestureMode = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0);
            if (navigationGestureMode == 0 || 3 == navigationGestureMode) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasNavigationBar() {
        boolean result = false;
        try {
            Class windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method getservice = windowManagerGlobal.getDeclaredMethod("getWindowManagerService");
            getservice.setAccessible(true);
            // getWindowManagerService is static, so the Class object passed as receiver is
            // ignored.
            Object windowManagerService = getservice.invoke(windowManagerGlobal);
            Method hasNavigationBarMethod = null;
            // Up to Android P the hidden method takes no argument; later versions take a display
            // id, using 0 when no current display is found.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                hasNavigationBarMethod = windowManagerService.getClass().getDeclaredMethod("hasNavigationBar");
                hasNavigationBarMethod.setAccessible(true);
                result = (boolean) hasNavigationBarMethod.invoke(windowManagerService);
            } else {
                hasNavigationBarMethod = windowManagerService.getClass().getDeclaredMethod("hasNavigationBar", new Class[]{int.class});
                if (hasNavigationBarMethod != null) {
                    hasNavigationBarMethod.setAccessible(true);
                    Display display = ScreenConfigManager.getCurrentDisplay(AdSdkUtils.getCoreContext());
                    result = (boolean) hasNavigationBarMethod.invoke(windowManagerService, display != null ? display.getDisplayId() : 0);
                }
            }
        } catch (Exception e) {
            // 反射失败时视为没有导航栏
        }
        return result;
    }

    /**
     * static method is to set NavigationBarColor for a activity.
     * @param color The color prepared to set for NavigationBar
     */
    public static void setNavigationBarColor(final Context context, final int color) {
        // In day mode the caller's color is applied; in night mode it is ignored and
        // DARK_NAV_COLOR is used. Nothing happens without an activity or a bar.
        final android.app.Activity activity = AdSdkUtils.findActivityOrNull(context);
        if (activity == null) return;
        if (hasNavigationBar()) {
            if (!SkinState.isNightMode()) {
                DarkNightUtils.isLightOff();
                activity.getWindow().setNavigationBarColor(color);
            } else {
                activity.getWindow().setNavigationBarColor(DARK_NAV_COLOR);
            }
        }
    }

    /**
     * static method is to reset NavigationBarColor for the specific activity depends on night theme.
     */
    public static void resetNavigationBarColor(final Context context) {
        final android.app.Activity activity = AdSdkUtils.findActivityOrNull(context);
        if (activity == null) return;
        if (hasNavigationBar()) {
            DarkNightUtils.isLightOff();
            if (!SkinState.isNightMode()) {
                // Default skin uses the system's navigation_color setting, or LIGHT_NAV_COLOR when
                // it is empty; other skins get the translucent color.
                if (SkinState.isDefaultNightOrColor()) {
                    Window window = activity.getWindow();
                    int navColor;
                    if (hasNavigationBar()) {
                        String colorString = Settings.Secure.getString(activity.getContentResolver(), "navigation_color");
                        // Color.parseColor throws on a malformed setting value, and nothing here
                        // catches it.
                        navColor = TextUtils.isEmpty(colorString) ? LIGHT_NAV_COLOR : Color.parseColor(colorString);
                    } else {
                        navColor = LIGHT_NAV_COLOR;
                    }
                    window.setNavigationBarColor(navColor);
                } else {
                    activity.getWindow().setNavigationBarColor(TRANSLUCENT_NAV_COLOR);
                }
            } else {
                // Night mode takes precedence over the skin choice.
                activity.getWindow().setNavigationBarColor(DARK_NAV_COLOR);
            }
        }
    }
}
