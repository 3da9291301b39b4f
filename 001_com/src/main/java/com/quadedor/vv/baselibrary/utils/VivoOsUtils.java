/*
 * Chooses a dimension value from SystemColorSettings based on the OS version system property. It
 * returns the caller's fallback when system settings are not supported or the chosen array entry
 * is missing.
 */
package com.quadedor.vv.baselibrary.utils;

import androidx.transition.UiUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;

public class VivoOsUtils {

    /**
     * 0 means not yet read; a failed parse leaves it at 0, so the property is read again on the
     * next call.
     */
    public static float vivoOsVersion = 0f;

    /**
     * 根据os版本获取尺寸资源
     *
     * @param fallbackValue 没有取到兜底值
     */
    public static int resolveVivoDimension(int fallbackValue, boolean isCollapsedMode) {
        int result = fallbackValue;
        if (com.torviria.core.utils.SystemColorSettings.isSystemSettingSupported()) {
            try {
                float vivoOsVersion = VivoOsUtils.vivoOsVersion;
                if (VivoOsUtils.vivoOsVersion == 0f) {
                    // An empty or non-numeric property makes parseFloat throw; the local value
                    // stays 0 and the lower-version branch is taken.
                    vivoOsVersion = Float.parseFloat(SystemInfoUtils.getSystemProperty("ro.vivo.os.version", ""));
                    VivoOsUtils.vivoOsVersion = vivoOsVersion;
                }
            } catch (Exception e) {
                VideoLog.logThrowable(e);
            }

            final boolean osVersionSupport = vivoOsVersion >= 14;
            if (osVersionSupport) {
                com.torviria.core.utils.SystemColorSettings.loadSystemSettings();
                int[] dimensions = com.torviria.core.utils.SystemColorSettings.systemDimensions;
                // Example: on version 14.0 in collapsed mode with night mode on, index 1 is used;
                // every other case uses index 2.
                if (isCollapsedMode && UiUtils.isNightModeOn()) {
                    if (dimensions != null && dimensions.length > 1) {
                        result = dimensions[1];
                    }
                } else {
                    if (dimensions != null && dimensions.length > 2) {
                        result = dimensions[2];
                    }
                }
            } else {
                com.torviria.core.utils.SystemColorSettings.loadSystemSettings();
                // This branch ignores the fallback and takes systemDimension as it is.
                result = com.torviria.core.utils.SystemColorSettings.systemDimension;
            }
        }
        return result;
    }
}
