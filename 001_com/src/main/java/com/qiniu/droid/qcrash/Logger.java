/*
 * Writes Android log lines under the single tag QCrash and puts the caller's tag in front of the
 * message. formatTag("HttpSender") gives "HttpSender : ", and a null or empty tag adds no prefix.
 */
package com.qiniu.droid.qcrash;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
    public static String formatTag(String tag) {
        return !TextUtils.isEmpty(tag) ? "" + tag + " : " : "";
    }

    public static void logError(String tag, String message) {
        Log.e("QCrash", formatTag(tag) + message);
    }

    public static void logInfo(String tag, String message) {
        Log.i("QCrash", formatTag(tag) + message);
    }

    public static void logWarning(String tag, String message) {
        Log.w("QCrash", formatTag(tag) + message);
    }
}
