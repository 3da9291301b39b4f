/*
 * Weex module that gives page scripts the app log. It has one method per level, plus log, which
 * picks the level from an int.
 */
package com.vivo.browser.base.weex.module;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;

import com.vivo.android.base.log.LogUtils;

public class LogModule extends WXModule {
    public static final String TAG = "LogModule";
    public static final String MODULE_NAME = "logModule";

    /**
     * These match the numeric priorities of android.util.Log.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG   = 3;
    public static final int INFO    = 4;
    public static final int WARN    = 5;
    public static final int ERROR   = 6;

    /**
     * uiThread = false lets Weex run these calls without posting them to the main thread.
     */
    @JSMethod(uiThread = false)
    public void v(String tag, String message) {
        LogUtils.v(tag, message);
    }

    @JSMethod(uiThread = false)
    public void d(String tag, String message) {
        LogUtils.d(tag, message);
    }

    @JSMethod(uiThread = false)
    public void i(String tag, String message) {
        LogUtils.i(tag, message);
    }

    @JSMethod(uiThread = false)
    public void w(String tag, String message) {
        LogUtils.w(tag, message);
    }

    @JSMethod(uiThread = false)
    public void e(String tag, String message) {
        LogUtils.e(tag, message);
    }

    @JSMethod(uiThread = false)
    public void log(int level, String tag, String message) {
        // DEBUG has no case of its own: 3, like any unknown level such as 0 or 7, falls to default
        // and logs at debug.
        switch(level) {
            case VERBOSE:
                LogUtils.v(tag, message);
                break;
            case INFO:
                LogUtils.i(tag, message);
                break;
            case WARN:
                LogUtils.w(tag, message);
                break;
            case ERROR:
                LogUtils.e(tag, message);
                break;
            default:
                LogUtils.d(tag, message);
                break;
        }
    }
}
