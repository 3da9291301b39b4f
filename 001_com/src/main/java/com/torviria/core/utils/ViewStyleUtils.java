package com.torviria.core.utils;

import android.view.View;

/** The view's system night treatment; mode 0 keeps it out. See NightModeUtils. */
public class ViewStyleUtils {
    public static void setStyleMode(View view, int mode) {
        NightModeUtils.setNightMode(view, mode);
    }

    public static void applyStyle(View view, int mode) {
        NightModeUtils.setNightMode(view, mode);
    }
}
