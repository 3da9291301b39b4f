/*
 * Tracks and applies the status bar style and the full-screen state for activities. applyStyle
 * stores the chosen style in statusBarMode and asks WindowUtils for a translucent bar. It picks
 * dark icons for DARK_STYLE, or for DEFAULT_STYLE when SkinModeHelper is not in night mode;
 * setStatusBar and updateStatusBar route to it. setFullScreen stores a static flag that
 * updateStatusBarView reads, so placeholder heights follow the last call made for any activity.
 * ensureInit copies defaultStyle into statusBarMode once, so set defaultStyle before the first
 * ensureInit, refresh or refreshState call.
 */
package com.vivo.browser.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;
import com.vivo.content.base.utils.WindowUtils;

/**
 * Status bar styles: DEFAULT_STYLE is a transparent bar whose icons follow the skin (dark on
 * the day skin, light at night); LIGHT_STYLE and DARK_STYLE fix the icon colour.
 */
public class StatusBarUtils {
    public static final int DEFAULT_STYLE = 0;
    public static final int LIGHT_STYLE = 1;
    public static final int DARK_STYLE = 2;

    /**
     * Only the first ensureInit in this class reads it, so changing it afterwards does not alter
     * statusBarMode.
     */
    public static int defaultStyle = DEFAULT_STYLE;
    /** The style last applied. */
    public static int statusBarMode = DEFAULT_STYLE;
    /**
     * One value shared by all activities: setFullScreen writes it, and updateStatusBarView and
     * isFullScreen read it.
     */
    private static boolean fullScreen;
    private static boolean initialized;

    public static void ensureInit() {
        if (!initialized) {
            initialized = true;
            statusBarMode = defaultStyle;
        }
    }

    public static void refresh() {
        ensureInit();
    }

    public static void refreshState() {
        ensureInit();
    }

    public static void applyStyle(Activity activity, int style) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        statusBarMode = style;
        // Example: DEFAULT_STYLE in night mode gives light icons, while LIGHT_STYLE gives light
        // icons under any skin.
        boolean darkIcons = style == DARK_STYLE
                || (style == DEFAULT_STYLE && !SkinModeHelper.isNightMode());
        WindowUtils.setStatusBarTranslucent(activity.getWindow(), true, darkIcons);
    }

    public static void setStatusBar(Activity activity, int style) {
        applyStyle(activity, style);
    }

    public static void updateStatusBar(Activity activity, int style) {
        applyStyle(activity, style);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /** Sizes a placeholder view to the status bar height (0 in full screen). */
    public static void updateStatusBarView(Activity activity, View statusBarView) {
        if (statusBarView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        // A zero height collapses the placeholder while the full-screen flag is set.
        int height = fullScreen ? 0 : getStatusBarHeight(activity);
        // Without layout params the height is not applied, but the background is still cleared.
        if (lp != null) {
            lp.height = height;
            statusBarView.setLayoutParams(lp);
        }
        statusBarView.setBackgroundColor(Color.TRANSPARENT);
    }

    public static void setFullScreen(Context context, boolean full) {
        // The flag is stored even when the context has no activity, so later placeholders still
        // size to it.
        fullScreen = full;
        Activity activity = AppContextProxy.getActivity(context);
        if (activity != null) {
            Window window = activity.getWindow();
            WindowUtils.setFullScreenFlag(window, full);
        }
    }

    public static boolean isFullScreen() {
        return fullScreen;
    }

    public static int getStatusBarHeight(Context context) {
        return WindowUtils.getStatusBarHeight(context);
    }

    public static int getStatusBarHeightPx(Context context) {
        return getStatusBarHeight(context);
    }
}
