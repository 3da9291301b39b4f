package com.vivo.analytics.core.log;

import android.util.Log;

/** Analytics SDK stand-in: the SDK's log switches and log calls, written to android.util.Log. */
public final class Logger {
    public static boolean enabled = false;
    public static boolean DEBUG = false;
    public static boolean LOG_DETAIL = false;
    public static boolean LOG_ERROR = true;
    public static boolean strict = false;

    private Logger() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        debug(tag, msg, tr);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void debugData(String tag, String msg) {
        if (enabled && LOG_DETAIL) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        if (LOG_ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (LOG_ERROR) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
