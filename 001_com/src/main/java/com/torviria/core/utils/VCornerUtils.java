package com.torviria.core.utils;

import android.content.Context;

/** System corner radius level and colours for rounded panels; see SystemColorUtils. */
public class VCornerUtils {

    public interface SystemColorCallback extends ThemeUtils.ColorCallback {
    }

    /** The system's corner radius level, -1 when the system sets none. */
    public static int globalRadiusLevel = -1;

    public static void updateGlobalSystemRadius() {
        SystemColorUtils.loadSystemSettings();
        globalRadiusLevel = SystemColorUtils.systemRadiusLevel;
    }

    public static void applySystemColor(Context context, boolean followSystem,
                                        ThemeUtils.ColorCallback callback, int mode) {
        SystemColorUtils.applySystemColor(context, followSystem, callback, mode);
    }
}
