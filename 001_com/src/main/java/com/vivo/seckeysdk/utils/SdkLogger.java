/*
 * Thin wrappers over VLog at debug, info, warn and error level. The plain variants prefix each
 * message with the shared logPrefix, while the WithRecord variants prefix it with the given
 * AppIdentity's simpleName.
 */
package com.vivo.seckeysdk.utils;

import com.vivo.seckeysdk.platform.utils.AppIdentity;

import vivo.util.VLog;

public class SdkLogger {
    /**
     * Stays "Unknown" until some caller assigns it. Because it is global, every plain log line
     * carries the same prefix.
     */
    public static String logPrefix = "Unknown";

    public static void debugWithRecord(String tag, AppIdentity app, String msg) {
        VLog.d(tag, app.simpleName + ": " + msg);
    }

    /**
     * Unlike error, this passes the throwable to VLog so its stack trace is logged.
     */
    public static void errorWithThrowable(String tag, AppIdentity app, String msg, Throwable throwable) {
        VLog.e(tag, app.simpleName + ": " + msg, throwable);
    }

    public static void debug(final String tag, final String log) {
        VLog.d(tag, logPrefix + ": " + log);
    }

    public static void infoWithRecord(String tag, AppIdentity app, String msg) {
        VLog.i(tag, app.simpleName + ": " + msg);
    }

    public static void info(final String tag, final String log) {
        VLog.i(tag, logPrefix + ": " + log);
    }

    public static void warnWithRecord(String tag, AppIdentity app, String msg) {
        VLog.w(tag, app.simpleName + ": " + msg);
    }

    public static void warn(final String tag, final String log) {
        VLog.w(tag, logPrefix + ": " + log);
    }

    public static void errorWithRecord(String tag, AppIdentity app, String msg) {
        VLog.e(tag, app.simpleName + ": " + msg);
    }

    public static void error(final String tag, final String log) {
        VLog.e(tag, logPrefix + ": " + log);
    }
}
