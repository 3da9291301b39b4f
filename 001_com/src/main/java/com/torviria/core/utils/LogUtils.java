/*
 * Every alias forwards to debug, info, warn or error, and these four call android.util.Log. The
 * alias itself, not its prefix, sets the level: log and logDebug write debug, while logTagged
 * writes info. debugEnabled is read on each call, so changing it takes effect at once.
 */
package com.torviria.core.utils;

import android.util.Log;

/**
 * Logging for the widget kit. Debug output is written only while debugEnabled is set; info, warn
 * and error always. Calls without a tag log under "torviria".
 */
public class LogUtils {

    /**
     * Used by the one-argument overloads and by trace.
     */
    public static final String DEFAULT_TAG = "torviria";

    public static boolean debugEnabled = false;

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            // String.valueOf turns a null message into the text null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logD(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logDebug(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * Writes at info level, so the message shows even while debugEnabled is off.
     */
    public static void logTagged(String tag, String msg) {
        info(tag, msg);
    }

    public static void info(String msg) {
        info(DEFAULT_TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logI(String tag, String msg) {
        info(tag, msg);
    }

    public static void logInfo(String msg) {
        info(DEFAULT_TAG, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable e) {
        // The throwable's stack trace is written after the message.
        Log.e(tag, String.valueOf(msg), e);
    }

    public static void logE(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    /** Logs the caller's stack at debug level. */
    public static void trace() {
        if (debugEnabled) {
            // The new Throwable supplies the stack, starting at this method; it is never thrown.
            Log.d(DEFAULT_TAG, "trace", new Throwable());
        }
    }
}
