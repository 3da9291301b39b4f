/*
 * Static logging facade: each method prefixes the caller's tag with "playersdk-proxy." and
 * forwards to the matching VLog level, so all proxy logs share one tag namespace.
 */
package com.vivo.popcorn.base.log;

import vivo.util.VLog;

public class LogProxy {

    public static void debug(String tag, String msg) {
        VLog.d("playersdk-proxy." + tag, msg);
    }

    public static void info(String tag, String msg) {
        VLog.i("playersdk-proxy." + tag, msg);
    }

    public static void error(String tag, String msg) {
        VLog.e("playersdk-proxy." + tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        VLog.w("playersdk-proxy." + tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        VLog.w("playersdk-proxy." + tag, msg);
    }
}
