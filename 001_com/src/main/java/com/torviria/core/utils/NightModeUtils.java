package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * Night mode as the configuration reports it, and the system's per-view night treatment.
 */
public class NightModeUtils {

    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        }
        int uiMode = context.getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** mode 0 keeps the view out of the system's night recolouring. */
    public static void setNightMode(View view, int mode) {
        ReflectionUtils.setNightMode(view, mode);
    }
}
