/*
 * Thin wrappers over VLog that prefix every tag with a fixed string. A call is dropped entirely
 * when the tag, the message or the throwable is null. The Throwable overloads log only the
 * exception's message, prefixed with "error " or "warn ", and not its stack trace.
 */
package com.vivo.network.okhttp3.vivo.utils;

import vivo.util.VLog;

public class LogUtils {
    public static void d(String tag, String message) {
        if (tag != null && message != null) {
            VLog.d(TAG_PREFIX() + tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (message != null && tag != null) {
            VLog.e(TAG_PREFIX() + tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (tag != null && message != null) {
            VLog.i(TAG_PREFIX() + tag, message);
        }
    }

    public static void v(String tag, String message) {
        if (tag != null && message != null) {
            VLog.v(TAG_PREFIX() + tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (tag != null && message != null) {
            VLog.w(TAG_PREFIX() + tag, message);
        }
    }

    public static void e(String tag, Throwable throwable) {
        if (tag != null && throwable != null) {
            VLog.e(TAG_PREFIX() + tag, "error " + throwable.getMessage());
        }
    }

    public static void w(String tag, Throwable throwable) {
        if (throwable != null && tag != null) {
            VLog.w(TAG_PREFIX() + tag, "warn " + throwable.getMessage());
        }
    }

    /**
     * The returned string is placed in front of the caller's tag, so a tag "Foo" is logged as this
     * prefix followed by "Foo".
     */
    private static String TAG_PREFIX() {
        return " --> NETWORK_SDK_LOG_";
    }
}
