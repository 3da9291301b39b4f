package com.torviria.core.utils;

import android.content.Context;

/**
 * Short name some callers use for the system colour and size settings (SystemColorUtils). c()
 * loads them and copies them into the fields here.
 */
public class SystemColorSettings {

    /** The system's bar size (SystemColorUtils.systemDimension). */
    public static int d = 0;
    /** The system's bar sizes by mode (SystemColorUtils.systemDimensions). */
    public static int[] g_2 = null;
    /** The system's dialog corner radius in dp, -1 for none (SystemColorUtils.systemRadiusDp). */
    public static int i_3 = -1;
    /** The user's corner radius in px, -1 for none (SystemColorUtils.customRadiusPx). */
    public static int j_2 = -1;

    /** Told the system colours, or a() to use the widget's own default colours. */
    public interface d {
        void a();

        void setSystemColorByDayModeRom14(int[] colors);

        void setSystemColorNightModeRom14(int[] colors);

        void setSystemColorRom13AndLess(float romVersion);
    }

    /** Loads the system settings and copies them into the fields here. */
    public static void c() {
        SystemColorUtils.loadSystemSettings();
        d = SystemColorUtils.systemDimension;
        g_2 = SystemColorUtils.systemDimensions;
        i_3 = SystemColorUtils.systemRadiusDp;
        j_2 = SystemColorUtils.customRadiusPx;
    }

    /** Whether the system offers colour and size settings at all. */
    public static boolean f() {
        return SystemColorUtils.isSystemSettingSupported();
    }

    /** Gives callback the system colours when it follows them and the system has some, else a(). */
    public static void h(Context context, boolean followSystem, final d callback, int mode) {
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
                callback.a();
            }
        }, mode);
    }
}
