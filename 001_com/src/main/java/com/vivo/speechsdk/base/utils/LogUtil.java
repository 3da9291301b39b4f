package com.vivo.speechsdk.base.utils;

import android.util.Log;

/**
 * Log output of the speech SDK: every line goes to android.util.Log under the SDK tag prefix,
 * filtered by the level SpeechSdk.init sets (Log.VERBOSE .. Log.ERROR; 0 logs everything).
 */
public final class LogUtil {
    private static String sTag = "SpeechSdk";
    private static int sLogLevel = 0;

    private LogUtil() {
    }

    public static void setTag(String tag) {
        if (tag != null && tag.length() > 0) {
            sTag = tag;
        }
    }

    public static void setLogValue(int level) {
        sLogLevel = level;
    }

    /** Private data (audio, text) is logged only when the level asks for everything. */
    public static boolean isPrivateLog() {
        return sLogLevel <= Log.VERBOSE;
    }

    private static String tag(String tag) {
        return sTag + "_" + tag;
    }

    public static void v(String tag, String msg) {
        if (sLogLevel <= Log.VERBOSE) {
            Log.v(tag(tag), String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (sLogLevel <= Log.DEBUG) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sLogLevel <= Log.INFO) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sLogLevel <= Log.WARN) {
            Log.w(tag(tag), String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (sLogLevel <= Log.WARN) {
            Log.w(tag(tag), String.valueOf(msg), tr);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag(tag), String.valueOf(msg), tr);
    }
}
