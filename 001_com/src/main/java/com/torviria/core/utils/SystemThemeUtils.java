package com.torviria.core.utils;

import android.content.Context;

/**
 * System colours and corner level for edit texts; see SystemColorUtils.
 */
public class SystemThemeUtils {

    public interface SystemColorListener extends ThemeUtils.ColorCallback {
    }

    /** The system colour, -1 when there is none. */
    public static int systemColor = -1;

    /** The system corner (fillet) level, -1 when the system sets none. */
    public static int filletLevel = -1;

    /** Whether widgets follow the system colours unless told otherwise. */
    public static boolean followSystemDefault = false;

    public static void loadSystemValues() {
        SystemColorUtils.loadSystemSettings();
        systemColor = SystemColorUtils.systemColor;
        filletLevel = SystemColorUtils.systemRadiusLevel;
    }

    public static void applySystemColor(Context context, boolean followSystem,
                                        ThemeUtils.ColorCallback callback, int mode) {
        SystemColorUtils.applySystemColor(context, followSystem, callback, mode);
    }

    /** The theme's accent colour. */
    public static int getDefaultColor(Context context) {
        return ThemeColorUtils.getThemeColor(context);
    }
}
