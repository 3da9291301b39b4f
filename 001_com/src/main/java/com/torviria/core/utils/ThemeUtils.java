package com.torviria.core.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;

/**
 * Theme colours of the widget kit and the hand-over of the system colour palette to widgets.
 * ColorCallback is what a widget implements to be recoloured: the system palette in day or night
 * mode (rom 14 and up), the system colour of older roms, or the widget's own default colours.
 */
public class ThemeUtils {

    public interface ColorCallback {
        void setSystemColorByDayModeRom14(int[] colors);

        void setSystemColorNightModeRom14(int[] colors);

        void setSystemColorRom13AndLess(float romVersion);

        void setViewDefaultColor();
    }

    public interface SystemColorCallback extends ColorCallback {
    }

    public interface SystemColorListener extends ColorCallback {
    }

    /** The system's corner radius level; SystemColorUtils.systemRadiusLevel after updateRadiusLevel. */
    public static int radiusLevel = -1;

    /**
     * Gives the callback the system colours when the widget follows them and the system has a
     * palette, else the widget's own default colours.
     */
    public static void applySystemColor(Context context, View target, ColorCallback callback, int mode) {
        SystemColorUtils.applySystemColor(context, true, callback, mode);
    }

    public static void setSystemColor(Context context, boolean followSystem, ColorCallback callback, int mode) {
        SystemColorUtils.applySystemColor(context, followSystem, callback, mode);
    }

    public static void updateRadiusLevel() {
        SystemColorUtils.loadSystemSettings();
        radiusLevel = SystemColorUtils.systemRadiusLevel;
    }

    /** The theme's accent colour. */
    public static int getThemeMainColor(Context context) {
        return ThemeColorUtils.getThemeColor(context);
    }

    /** The theme's primary text colour, used for titles. */
    public static int getTitleColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        try {
            return a.getColor(0, 0xFF000000);
        } finally {
            a.recycle();
        }
    }

    /** 1 in night mode, 0 in day mode. */
    public static int getThemeMode(Context context) {
        return NightModeUtils.isNightMode(context) ? 1 : 0;
    }

    public static boolean isNightMode(Context context) {
        return NightModeUtils.isNightMode(context);
    }
}
