package com.torviria.core.utils;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * The system colour palette that widgets may follow. A plain Android system offers none: enabled
 * stays false, systemColor -1, and widgets that follow the system get their default colours.
 */
public class SystemColorUtils {

    public interface SystemColorCallback extends ThemeUtils.ColorCallback {
    }

    public interface SystemColorListener extends ThemeUtils.ColorCallback {
    }

    /** Whether the system has a colour palette for widgets to follow. */
    public static boolean enabled = false;

    /** The system's main colour on roms before 14, -1 when there is none. */
    public static int systemColor = -1;

    /** The system palette (rom 14 and up), null when there is none. */
    public static int[] systemColors = null;

    /** The system's corner radius level, -1 when the system sets none. */
    public static int systemRadiusLevel = -1;

    /** The system's dialog corner radius in dp, -1 when the system sets none. */
    public static int systemRadiusDp = -1;

    /** A corner radius in px the user chose in the system settings, -1 when none. */
    public static int customRadiusPx = -1;

    /** The system's bar sizes (px) by mode, null when the system gives none. */
    public static int[] systemDimensions = null;

    /** The system's bar size (px) on older skins, 0 when the system gives none. */
    public static int systemDimension = 0;

    /** The app's own theme colour, used where the system gives none. */
    public static int appThemeColor = 0;

    /** Whether the app lets widgets follow the system colours. */
    public static boolean appFollowSystemColor = false;

    /** Whether the system offers colour and size settings at all; a plain system does not. */
    public static boolean isSystemSettingSupported() {
        return false;
    }

    public static void loadSystemSettings() {
        enabled = systemColors != null || systemColor != -1;
    }

    public static void refreshSystemColor() {
        loadSystemSettings();
    }

    public static void updateSystemColor() {
        loadSystemSettings();
    }

    public static boolean isSystemColorEnabled() {
        loadSystemSettings();
        return enabled;
    }

    /**
     * The system colours when followSystem is set and the system has them (palette by day or night
     * on rom 14 and up, the single colour before), else the callback's default colours.
     */
    public static void applySystemColor(Context context, boolean followSystem,
                                        ThemeUtils.ColorCallback callback, int mode) {
        if (callback == null) {
            return;
        }
        loadSystemSettings();
        float romVersion = RomUtils.getRomVersion(context);
        if (followSystem && enabled) {
            if (romVersion >= 14.0f && systemColors != null) {
                if (NightModeUtils.isNightMode(context)) {
                    callback.setSystemColorNightModeRom14(systemColors);
                } else {
                    callback.setSystemColorByDayModeRom14(systemColors);
                }
                return;
            } else if (romVersion < 14.0f && systemColor != -1) {
                callback.setSystemColorRom13AndLess(romVersion);
                return;
            }
        }
        callback.setViewDefaultColor();
    }

    public static void setSystemColor(Context context, boolean followSystem,
                                      ThemeUtils.ColorCallback callback, int mode) {
        applySystemColor(context, followSystem, callback, mode);
    }

    /** The theme's primary text colour. */
    public static int getDefaultTextColor(Context context) {
        return ThemeUtils.getTitleColor(context);
    }
}
