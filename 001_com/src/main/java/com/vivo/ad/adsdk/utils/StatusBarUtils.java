package com.vivo.ad.adsdk.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.vivo.ad.adsdk.BaseActivity;

/**
 * Status bar look of the ad pages: a transparent bar drawn over the page, with dark icons by day
 * and light icons at night. mode is the last style applied (MODE_DARK_ICONS or MODE_LIGHT_ICONS).
 */
public class StatusBarUtils {
    public static final int MODE_DARK_ICONS = 0;
    public static final int MODE_LIGHT_ICONS = 1;
    public static int mode = MODE_DARK_ICONS;
    /** The status bar colour the ad pages keep. */
    public static int targetStatusBarColor = Color.TRANSPARENT;

    private StatusBarUtils() {
    }

    public static void applyStatusBarStyle(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        mode = BaseActivity.sNightMode ? MODE_LIGHT_ICONS : MODE_DARK_ICONS;
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (mode == MODE_DARK_ICONS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.setStatusBarColor(targetStatusBarColor);
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** Height of the system status bar in pixels, 0 when the system does not say. */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Applies the ad status bar style again, e.g. after its colour was changed. */
    public static void refreshStatusBar(android.content.Context context) {
        if (context instanceof Activity) {
            applyStatusBarStyle((Activity) context);
        }
    }
}
