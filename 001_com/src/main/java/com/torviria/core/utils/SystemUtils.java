package com.torviria.core.utils;

/** System features the widgets ask for; see DeviceUtils. */
public class SystemUtils {

    /** Whether the device shows a hover pointer effect. */
    public static boolean isHoverSupported() {
        return DeviceUtils.isHoverSupported();
    }
}
