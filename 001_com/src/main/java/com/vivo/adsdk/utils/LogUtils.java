/*
 * Forwards log calls to android.util.Log at each level, but only while the static isDebug flag is
 * true. The flag is shared across the process, so one setIsDebug call turns every wrapper on or
 * off for all callers at once.
 */
package com.vivo.adsdk.utils;

import android.util.Log;

public class LogUtils {

    /**
     * Starts as true, so logging stays on until setIsDebug(false) is called. The field is public
     * and can also be written directly.
     */
    public static boolean isDebug = true;

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, msg);
        }
    }

    /**
     * The throwable variants pass the exception through, so its stack trace appears under the
     * message when logging is enabled.
     */
    public static void d(String tag, String content, Throwable throwable){
        if (isDebug){
            Log.d(tag, content,throwable);
        }
    }

    public static void e(String tag, String content, Throwable throwable){
        if (isDebug){
            Log.e(tag, content,throwable);
        }
    }

    public static void i(String tag, String content, Throwable throwable){
        if (isDebug){
            Log.i(tag, content,throwable);
        }
    }

    public static void v(String tag, String content, Throwable throwable){
        if (isDebug){
            Log.v(tag, content,throwable);
        }
    }

    public static void w(String tag, String content, Throwable throwable){
        if (isDebug){
            Log.w(tag, content,throwable);
        }
    }

    /**
     * Logs only the throwable, with no message text.
     */
    public static void w(String tag, Throwable throwable){
        if (isDebug){
            Log.w(tag,throwable);
        }
    }
}
