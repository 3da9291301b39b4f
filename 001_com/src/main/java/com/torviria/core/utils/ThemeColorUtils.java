package com.torviria.core.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

/**
 * The theme accent colour and the system colours for selection widgets (see SystemColorUtils).
 */
public class ThemeColorUtils {

    public interface SystemColorListener extends ThemeUtils.ColorCallback {
    }

    public interface ThemeColorListener extends ThemeUtils.ColorCallback {
    }

    public static boolean enabled = false;

    public static int systemColor = -1;

    public static int systemColorRom13 = -1;

    public static void loadSystemColor() {
        SystemColorUtils.loadSystemSettings();
        enabled = SystemColorUtils.enabled;
        systemColor = SystemColorUtils.systemColor;
    }

    public static void loadSystemColorRom13() {
        loadSystemColor();
        systemColorRom13 = SystemColorUtils.systemColor;
    }

    public static void applySystemColor(Context context, boolean followSystem,
                                        ThemeUtils.ColorCallback callback, int mode) {
        SystemColorUtils.applySystemColor(context, followSystem, callback, mode);
    }

    public static void dispatchSystemColor(Context context, boolean followSystem,
                                           ThemeUtils.ColorCallback callback, int mode) {
        SystemColorUtils.applySystemColor(context, followSystem, callback, mode);
    }

    /** The theme's accent colour (colorAccent), blue when the theme has none. */
    public static int getThemeColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        try {
            return a.getColor(0, 0xFF456FFF);
        } finally {
            a.recycle();
        }
    }

    /**
     * Whether a checkbox tick needs the night colour: the background colour (first entry) is
     * light, so a light tick would not show.
     */
    public static boolean useNightTickColor(int[] colors) {
        if (colors == null || colors.length == 0) {
            return false;
        }
        int c = colors[0];
        double luminance = (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c)) / 255.0;
        return luminance > 0.5;
    }
}
