/*
 * Every public method builds its tag and message through the two private helpers and then calls
 * the matching android.util.Log level, with or without a throwable. The alias names (debug, info,
 * log, warn, error) only forward to d, i, w and e, so a change of tag or message format belongs in
 * the helpers alone.
 */
package com.vivo.ad.adsdk.utils;

import android.util.Log;

/**
 * Log helper of the ad SDK. Every message goes to logcat under the tag "AdSdk.&lt;tag&gt;";
 * the short names (a, b, d, i, w, e) are the same levels as the long ones.
 */
public class AdLog {
    private static final String PREFIX = "AdSdk.";

    private AdLog() {
    }

    private static String tag(String tag) {
        // With the tag "Player" the logcat tag becomes "AdSdk.Player"; a null tag is joined as the
        // text "AdSdk.null".
        return PREFIX + tag;
    }

    private static String msg(String msg) {
        // android.util.Log throws on a null message, so null is logged as the text "null" instead
        // of failing the caller.
        return msg == null ? "null" : msg;
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), msg(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag(tag), msg(msg), tr);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        d(tag, msg, tr);
    }

    public static void a(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), msg(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag(tag), msg(msg), tr);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void b(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), msg(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag(tag), msg(msg), tr);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), msg(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag(tag), msg(msg), tr);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }
}
