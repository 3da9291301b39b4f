package com.vivo.android.base.log;

/**
 * The short-named log calls (a, c, g, l) some callers use, handed to VivoLog by level:
 * a = debug, c = error, g = info, l = warn.
 */
public class a_2 {

    public static void a(String tag, String msg) {
        VivoLog.debug(tag, msg);
    }

    public static void c(String tag, String msg) {
        VivoLog.error(tag, msg);
    }

    public static void g(String tag, String msg) {
        VivoLog.info(tag, msg);
    }

    public static void l(String tag, String msg) {
        VivoLog.warn(tag, msg);
    }
}
