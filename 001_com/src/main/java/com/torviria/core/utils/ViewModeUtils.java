package com.torviria.core.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** Text that stops growing at a font level (see FontScaleUtils) and the view's night mode. */
public class ViewModeUtils {

    public static boolean supportsMode(Context context, int level) {
        return FontScaleUtils.matchesLevel(context, level);
    }

    public static void applyMode(Context context, TextView view, int maxLevel) {
        FontScaleUtils.setMaxLevel(context, view, maxLevel);
    }

    public static void setViewMode(View view, int mode) {
        NightModeUtils.setNightMode(view, mode);
    }
}
