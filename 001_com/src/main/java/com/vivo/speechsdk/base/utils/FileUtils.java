package com.vivo.speechsdk.base.utils;

import java.io.Closeable;

/**
 * File helpers of the speech SDK.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Closes and ignores the IOException a close may throw. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                LogUtil.w("FileUtils", "close failed " + e.getMessage());
            }
        }
    }
}
