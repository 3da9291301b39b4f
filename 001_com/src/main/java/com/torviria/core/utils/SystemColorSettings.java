package com.torviria.core.utils;

import android.content.Context;

/**
 * The system colour and size settings (SystemColorUtils) as some callers read them.
 * loadSystemSettings() loads them and copies them into the fields here.
 */
public class SystemColorSettings {

    /** The system's bar size (SystemColorUtils.systemDimension). */
    public static int systemDimension = 0;
    /** The system's bar sizes by mode (SystemColorUtils.systemDimensions). */
    public static int[] systemDimensions = null;
    /** The system's dialog corner radius in dp, -1 for none (SystemColorUtils.systemRadiusDp). */
    public static int systemRadiusDp = -1;
    /** The user's corner radius in px, -1 for none (SystemColorUtils.customRadiusPx). */
    public static int customRadiusPx = -1;

    /** Told the system colours, or setViewDefaultColor() to use the widget's own default colours. */
    public interface ColorCallback {
        void setViewDefaultColor();

        void setSystemColorByDayModeRom14(int[] colors);

        void setSystemColorNightModeRom14(int[] colors);

        void setSystemColorRom13AndLess(float romVersion);
    }

    /** Loads the system settings and copies them into the fields here. */
    public static void loadSystemSettings() {
        SystemColorUtils.loadSystemSettings();
        systemDimension = SystemColorUtils.systemDimension;
        systemDimensions = SystemColorUtils.systemDimensions;
        systemRadiusDp = SystemColorUtils.systemRadiusDp;
        customRadiusPx = SystemColorUtils.customRadiusPx;
    }

    /** Whether the system offers colour and size settings at all. */
    public static boolean isSystemSettingSupported() {
        return SystemColorUtils.isSystemSettingSupported();
    }

    /**
     * Gives callback the system colours when it follows them and the system has some, else
     * setViewDefaultColor().
     */
    public static void applySystemColor(Context context, boolean followSystem, final ColorCallback callback, int mode) {
        if (callback == null) {
            return;
        }
        SystemColorUtils.applySystemColor(context, followSystem, new ThemeUtils.ColorCallback() {
            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                callback.setSystemColorByDayModeRom14(colors);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                callback.setSystemColorNightModeRom14(colors);
            }

            @Override
            public void setSystemColorRom13AndLess(float romVersion) {
                callback.setSystemColorRom13AndLess(romVersion);
            }

            @Override
            public void setViewDefaultColor() {
                callback.setViewDefaultColor();
            }
        }, mode);
    }
}
