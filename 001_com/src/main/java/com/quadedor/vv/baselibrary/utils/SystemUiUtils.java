package com.quadedor.vv.baselibrary.utils;

import android.app.Activity;
import android.view.Window;

/**
 * System bar helpers shared by pages and popups.
 */
public class SystemUiUtils {
    /**
     * Status bar height in pixels; 0 until a caller has measured it.
     */
    public static int statusBarHeight;

    /**
     * Sets the given flags on the activity's decor view; nothing happens without a window.
     */
    public static void setSystemUiFlags(Activity activity, int flags) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
