/*
 * Forwards pad and fold checks to DeviceUtils, while isFlip answers false unconditionally.
 */
package com.torviria.core.utils;

/** The kind of device; see DeviceUtils. */
public class DeviceTypeUtils {
    public static boolean isPad() {
        return DeviceUtils.isPad();
    }

    public static boolean isFold() {
        return DeviceUtils.isFoldable();
    }

    public static boolean isFlip() {
        return false;
    }
}
