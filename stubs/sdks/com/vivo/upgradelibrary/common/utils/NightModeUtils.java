package com.vivo.upgradelibrary.common.utils;

/** Upgrade SDK stand-in: the system reverses colours itself, so no custom night mode is needed. */
public final class NightModeUtils {
    private NightModeUtils() {
    }

    public static boolean isCustomNightModeRequired() {
        return false;
    }
}
