/*
 * Writes the SDK's log lines under tags prefixed with PlayerSDK_, with debug and info output gated
 * by a process-wide switch.
 */
package com.vivo.playersdk.common;

import android.util.Log;

/**
 * Log of the player SDK. Debug and info lines are written only while debug logging is on;
 * warnings and errors always.
 */
public class LogEx {
    private static final String PREFIX = "PlayerSDK_";
    /**
     * Volatile, so a change made on one thread is seen by logging calls on other threads without
     * locking.
     */
    private static volatile boolean sDebugLogEnabled = false;

    public static void setDebugLogEnabled(boolean enabled) {
        sDebugLogEnabled = enabled;
    }

    public static boolean isDebugLogEnabled() {
        return sDebugLogEnabled;
    }

    public static void d(String tag, String msg) {
        if (sDebugLogEnabled) {
            // String.valueOf turns a null message into the text null before it reaches
            // android.util.Log.
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sDebugLogEnabled) {
            Log.i(PREFIX + tag, String.valueOf(msg));
        }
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
     * Goes through d, so nothing prints while debug logging is off, though the stack trace text is
     * still built first.
     */
    public static void d(String tag, String msg, Throwable tr) {
        d(tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void i(String tag, String msg, Throwable tr) {
        i(tag, msg + '\n' + Log.getStackTraceString(tr));
    }
}
