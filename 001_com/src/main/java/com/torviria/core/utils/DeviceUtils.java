package com.torviria.core.utils;

import android.content.res.Resources;

/**
 * The kind of device, from the screen: a tablet has a smallest width of 600dp or more. Foldable,
 * multi-display and hover-pointer devices are the maker's own hardware and are not detected.
 */
public class DeviceUtils {

    public static boolean isPad() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeScreenDevice() {
        return isPad();
    }

    public static boolean isFoldable() {
        return false;
    }

    public static boolean isMultiDisplayDevice() {
        return false;
    }

    public static boolean isHoverSupported() {
        return false;
    }
}
