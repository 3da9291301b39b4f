/*
 * Guards use of a destroyed webview: when it is not ready, debuggable builds throw, while other
 * builds log a warning with a stack trace and return false. The debuggable flag comes from the
 * core context's ApplicationInfo and is cached. isAllowed returns true for any webview.
 */
package com.vivo.vreader.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.webapi.IWebView;

/**
 * Util class to deal with WebView things.
 */
public class WebViewUtils {
    /**
     * Null until computed. It stays null while the context or ApplicationInfo is unavailable, so
     * later calls try again.
     */
    public static Boolean sDebuggable = null;

    public static boolean checkNotDestroyed(boolean isReady) {
        if (!isReady) {
            if (isDebuggable()) {
                throw new IllegalStateException("still use webview when it's destroyed!!!");
            }
            String exceptionStr = Log.getStackTraceString(
                    new Exception("still use webview when it's destroyed!!!"));
            VivoLog.warn("WebkitUtils", exceptionStr);
            return false;
        }
        return true;
    }

    public static boolean isDebuggable() {
        if (sDebuggable != null) return sDebuggable;
        Context context = AdSdkUtils.getCoreContext();
        if (context == null) {
            return false;
        }
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo == null) {
            return false;
        }
        sDebuggable = (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return sDebuggable;
    }

    public static boolean isAllowed(IWebView webview) {
        return true;
    }
}
