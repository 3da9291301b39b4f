package com.torviria.core.utils;

/**
 * The widget kit's short log calls; the same output as LogUtils2.
 */
public class LogUtils {

    public static void debug(String tag, String msg) {
        LogUtils2.debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        LogUtils2.debug(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        LogUtils2.error(tag, msg, e);
    }
}
