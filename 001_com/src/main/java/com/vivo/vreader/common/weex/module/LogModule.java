/*
 * Lets Weex scripts write to the app log: one method takes a numeric level and routes it to the
 * matching VivoLog call, and five short methods each map directly onto a single log level.
 */
package com.vivo.vreader.common.weex.module;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;

import com.vivo.android.base.log.VivoLog;

// weex 端日志打印
public class LogModule extends WXModule {
    public static final String MODULE_NAME = "logModule";
    /**
     * Level codes accepted by log; any value other than these five falls through to debug.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int ERROR = 6;
    public static final int WARN = 5;
    private static final String TAG = "LogModule";
    /**
     * Not bound to the UI thread. An unlisted level, for example 0 or 7, shares the DEBUG branch
     * through default, so nothing is dropped.
     */
    @JSMethod(uiThread = false)
    public void log(int level, String tag, String msg) {
        switch (level) {
            case VERBOSE:
                VivoLog.verbose(tag, msg);
                break;
            case INFO:
                VivoLog.info(tag, msg);
                break;
            case WARN:
                VivoLog.warn(tag, msg);
                break;
            case ERROR:
                VivoLog.error(tag, msg);
                break;
            case DEBUG:
            default:
                VivoLog.debug(tag, msg);
                break;
        }
    }
    /**
     * The shortcut methods skip the level switch, and their names are what scripts call on
     * logModule.
     */
    @JSMethod(uiThread = false)
    public void i(String tag, String msg) {
        VivoLog.info(tag, msg);
    }
    @JSMethod(uiThread = false)
    public void w(String tag, String msg) {
        VivoLog.warn(tag, msg);
    }
    @JSMethod(uiThread = false)
    public void e(String tag, String msg) {
        VivoLog.error(tag, msg);
    }
    @JSMethod(uiThread = false)
    public void d(String tag, String msg) {
        VivoLog.debug(tag, msg);
    }
    @JSMethod(uiThread = false)
    public void v(String tag, String msg) {
        VivoLog.verbose(tag, msg);
    }
}
