package com.torviria.core.utils;

/** Short name some callers use for the kit's log (LogUtils). */
public class g {

    /** Whether debug logs are written. */
    public static boolean a = LogUtils.debugEnabled;

    public static void b(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void g(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
