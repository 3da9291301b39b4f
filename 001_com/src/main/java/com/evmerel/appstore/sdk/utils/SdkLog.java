/*
 * Writes Android log lines for the SDK, each tag prefixed so its lines can be filtered together;
 * info and error only forward to i and e.
 */
package com.evmerel.appstore.sdk.utils;

import android.util.Log;

/** Log helper of the app-store SDK; DEBUG switches on the detailed data logs. */
public class SdkLog {
    public static boolean DEBUG = false;
    /**
     * A tag "Net" is logged as AppStoreSdk.Net.
     */
    private static final String PREFIX = "AppStoreSdk.";

    private SdkLog() {
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text null before it reaches Log.
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, String.valueOf(msg), tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }
}
