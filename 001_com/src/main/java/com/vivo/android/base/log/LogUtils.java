/*
 * Forwards every call straight to VivoLog at the level its name says, with no filtering or
 * formatting of its own. Each short name (v, d, i, w, e) has a long twin (verbose, debug, info,
 * warn, error) that does the same. log and logWithTag write at info level, like i. Logger and VLog
 * are subclasses that add nothing, so the same static methods are reached under those names.
 */
package com.vivo.android.base.log;

/**
 * Short log calls by level (v/d/i/w/e and their long names), handed to VivoLog. log() writes at
 * info level, under the tag "LogUtils" when no tag is given.
 */
public class LogUtils {

    /**
     * Used only by the one-argument log(msg).
     */
    public static final String DEFAULT_TAG = "LogUtils";

    public static void v(String tag, String msg) {
        VivoLog.verbose(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        VivoLog.verbose(tag, msg);
    }

    public static void d(String tag, String msg) {
        VivoLog.debug(tag, msg);
    }

    /**
     * The d and w overloads take an Exception; the i and e ones take any Throwable.
     */
    public static void d(String tag, String msg, Exception e) {
        VivoLog.debug(tag, msg, e);
    }

    public static void debug(String tag, String msg) {
        VivoLog.debug(tag, msg);
    }

    public static void debug(String tag, String msg, Exception e) {
        VivoLog.debug(tag, msg, e);
    }

    public static void i(String tag, String msg) {
        VivoLog.info(tag, msg);
    }

    public static void i(String tag, String msg, Throwable e) {
        VivoLog.info(tag, msg, e);
    }

    public static void info(String tag, String msg) {
        VivoLog.info(tag, msg);
    }

    public static void info(String tag, String msg, Throwable e) {
        VivoLog.info(tag, msg, e);
    }

    public static void w(String tag, String msg) {
        VivoLog.warn(tag, msg);
    }

    public static void w(String tag, String msg, Exception e) {
        VivoLog.warn(tag, msg, e);
    }

    public static void warn(String tag, String msg) {
        VivoLog.warn(tag, msg);
    }

    public static void warn(String tag, String msg, Exception e) {
        VivoLog.warn(tag, msg, e);
    }

    public static void e(String tag, String msg) {
        VivoLog.error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        VivoLog.error(tag, msg, e);
    }

    public static void error(String tag, String msg) {
        VivoLog.error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        VivoLog.error(tag, msg, e);
    }

    /**
     * Equal to i(DEFAULT_TAG, msg).
     */
    public static void log(String msg) {
        VivoLog.info(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        VivoLog.info(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        VivoLog.info(tag, msg);
    }

    /**
     * Returns whatever VivoLog.dumpCallStack gives for the tag, unchanged.
     */
    public static String dumpCallStack(String tag) {
        return VivoLog.dumpCallStack(tag);
    }
}
