package com.torviria.core.utils;

import android.content.Context;

/**
 * The version of the phone maker's OS skin that the widgets style themselves for (13.x, 14.0,
 * 15.0 ...). A plain Android system has none; the widgets then take the newest style they know,
 * ROM_VERSION, unless an app sets romVersion.
 */
public class RomUtils {

    public static final float ROM_VERSION = 15.0f;

    public static float romVersion = ROM_VERSION;

    /** Whether widgets may pick their look by the ROM version at all. */
    public static boolean romVersionCheckEnabled = true;

    public static float getRomVersion() {
        return romVersion;
    }

    public static float getRomVersion(Context context) {
        return romVersion;
    }

    /** The ROM version the app's context styles for; the same as getRomVersion here. */
    public static float getMergedRomVersion(Context context) {
        return getRomVersion(context);
    }

    public static boolean isRom13AndBelow(float romVersion) {
        return romVersion < 14.0f;
    }

    /** The rom 14 look: from 14.0 up to, not including, 15.0. */
    public static boolean isRom14Style(float romVersion) {
        return romVersion >= 14.0f && romVersion < 15.0f;
    }

    public static boolean isRomVersionCheckEnabled() {
        return romVersionCheckEnabled;
    }
}
