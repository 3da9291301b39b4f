/*
 * Forwards log calls to VLog under one fixed tag, putting the caller's tag and " >>> " in front of
 * each message. Each level method first asks isVLogEnable, which decides only once per process.
 * Logging is on only in a debug build where VLog has all five (String, String) level methods,
 * checked by reflection. The answer is cached in a static Boolean that later calls reuse.
 */
package com.vivo.ic.webview;

import vivo.util.VLog;

public class LogUtils {
    private static final String TAG = "CommonWebView";
    /**
     * Null means not yet checked. The first isVLogEnable call sets it to true or false, and
     * nothing here resets it.
     */
    private static Boolean sIsVLogEnable;

    public static void d(String tag, String msg) {
        if(isVLogEnable())
            VLog.d(TAG, tag + " >>> " + msg);
    }

    public static void e(String tag, String msg) {
        if(isVLogEnable())
            VLog.e(TAG, tag + " >>> " + msg);
    }

    private static boolean isVLogEnable() {
        if(sIsVLogEnable == null) {
            if(!BuildInfo.isDebug()) {
                sIsVLogEnable = false;
            } else {
                try {
                    Class<?> logUtilsClass = Class.forName("vivo.util.VLog");
                    // getMethod throws NoSuchMethodException if any level is missing. That lands
                    // in the catch, so logging stays off rather than failing later.
                    logUtilsClass.getMethod("v", new Class[]{String.class, String.class});
                    logUtilsClass.getMethod("i", new Class[]{String.class, String.class});
                    logUtilsClass.getMethod("d", new Class[]{String.class, String.class});
                    logUtilsClass.getMethod("w", new Class[]{String.class, String.class});
                    logUtilsClass.getMethod("e", new Class[]{String.class, String.class});
                    sIsVLogEnable = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    sIsVLogEnable = false;
                }
            }
        }
        return sIsVLogEnable;
    }

    public static void v(String tag, String msg) {
        if(isVLogEnable())
            VLog.v(TAG, tag + " >>> " + msg);
    }

    public static void w(String tag, String msg) {
        if(isVLogEnable())
            VLog.w(TAG, tag + " >>> " + msg);
    }

    public static void i(String tag, String msg) {
        if(isVLogEnable())
            VLog.i(TAG, tag + " >>> " + msg);
    }

}
