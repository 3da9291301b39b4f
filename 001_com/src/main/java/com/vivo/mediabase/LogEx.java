/*
 * Wraps android.util.Log, prefixing every tag with "MediaBase_" and turning a null message into
 * "null" through String.valueOf. Debug and info lines, with or without a throwable, depend on a
 * process-wide switch that starts off. Warnings and errors are written whatever the switch says.
 */
package com.vivo.mediabase;

import android.util.Log;

/**
 * Log of the media cache modules, under "MediaBase_" + tag.
 */
public class LogEx {
    private static final String PREFIX = "MediaBase_";
    /**
     * Volatile, so a change made on one thread is seen by log calls on other threads.
     */
    private static volatile boolean sDebugLogEnabled = false;

    /** Debug and info lines are written only while this is on. */
    public static void setDebugLogEnabled(boolean enabled) {
        sDebugLogEnabled = enabled;
    }

    public static void d(String tag, String msg) {
        if (sDebugLogEnabled) Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (sDebugLogEnabled) Log.i(PREFIX + tag, String.valueOf(msg));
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

    /**
     * Folds the stack trace into the message and goes through d, so it is dropped too while the
     * switch is off. The text is still built before that check.
     */
    public static void d(String tag, String msg, Throwable tr) {
        d(tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    /**
     * Works the same way as the debug form: the stack trace is joined to the message, and the line
     * is written only while the switch is on.
     */
    public static void i(String tag, String msg, Throwable tr) {
        i(tag, msg + '\n' + Log.getStackTraceString(tr));
    }
}
