package com.vivo.upgradelibrary.common.utils;

import android.os.Build;

/** Upgrade SDK stand-in: dynamic colours exist from Android 12. */
public final class MaterialYouUtils {
    private MaterialYouUtils() {
    }

    public static boolean isMaterialYouSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}
