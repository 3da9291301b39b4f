/*
 * Every method returns what the matching android.util.Log call returns, passing msg through
 * String.valueOf so a null message is written as null.
 */
package vivo.util;

import android.util.Log;

/**
 * Stand-in for the system framework's log class (vivo.util.VLog on the maker's ROM): the same
 * levels, written to android.util.Log.
 */
public final class VLog {
    private VLog() {
    }

    public static int v(String tag, String msg) {
        return Log.v(tag, String.valueOf(msg));
    }

    public static int v(String tag, String msg, Throwable tr) {
        return Log.v(tag, String.valueOf(msg), tr);
    }

    public static int d(String tag, String msg) {
        return Log.d(tag, String.valueOf(msg));
    }

    public static int d(String tag, String msg, Throwable tr) {
        return Log.d(tag, String.valueOf(msg), tr);
    }

    public static int i(String tag, String msg) {
        return Log.i(tag, String.valueOf(msg));
    }

    public static int i(String tag, String msg, Throwable tr) {
        return Log.i(tag, String.valueOf(msg), tr);
    }

    public static int w(String tag, String msg) {
        return Log.w(tag, String.valueOf(msg));
    }

    public static int w(String tag, String msg, Throwable tr) {
        return Log.w(tag, String.valueOf(msg), tr);
    }

    public static int w(String tag, Throwable tr) {
        return Log.w(tag, tr);
    }

    public static int e(String tag, String msg) {
        return Log.e(tag, String.valueOf(msg));
    }

    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, String.valueOf(msg), tr);
    }
}
