package com.vivo.playengine.engine.util.base;

import android.util.Log;

/**
 * Log of the play engine: every line goes to the system log under "PlayEngine_" + tag.
 */
public class BBKLog {
    private static final String PREFIX = "PlayEngine_";
    /** Whether debug lines are wanted (the system log level of "PlayEngine"). */
    public static boolean isDLoggable = Log.isLoggable("PlayEngine", Log.DEBUG);

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(PREFIX + tag, String.valueOf(msg), tr);
    }

    /**
     * The message is a String.format pattern filled with args.
     */
    public static void d(String tag, String format, Object... args) {
        Log.d(PREFIX + tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(PREFIX + tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        return String.format(format, args);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(PREFIX + tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, String.valueOf(msg), tr);
    }

    public static void printStackTrace(Throwable tr) {
        if (tr != null) {
            Log.w(PREFIX + "Exception", Log.getStackTraceString(tr));
        }
    }
}
