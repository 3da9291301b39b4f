/*
 * Forwards account-related log messages to VLog, putting "AccountSDK-" before every tag, with each
 * level gated by its own public static switch. Debug starts on only when a system property says
 * so; the other levels start on, and any caller can change the switches at runtime.
 */
package com.vivo.utils;

import com.android.tools.r8.StringConcatHelper;
import com.vivo.ad.adsdk.utils.AdSdkUtils;

import vivo.util.VLog;

public class AccountLog {
    /**
     * The property is read once at class load, and the "no" default keeps debug off when the
     * property is unset.
     */
    public static boolean debugEnabled = AdSdkUtils.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
    public static boolean infoEnabled = true;
    public static boolean warningEnabled = true;
    public static boolean errorEnabled = true;

    public static void logDebug(String tag, String msg) {
        if (AccountLog.debugEnabled) {
            VLog.d("AccountSDK-" + tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (AccountLog.errorEnabled) {
            VLog.e("AccountSDK-" + tag, msg);
        }
    }

    public static void logException(String tag, String msg, Throwable e) {
        if (AccountLog.errorEnabled) {
            // Exceptions are gated by errorEnabled rather than a switch of their own.
            VLog.e(StringConcatHelper.concat("AccountSDK-", tag), "BBKAccountSDK-Exception" + msg, e);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (AccountLog.infoEnabled) {
            VLog.i("AccountSDK-" + tag, msg);
        }
    }

    public static void logWarning(String tag, String msg, Throwable e) {
        if (AccountLog.warningEnabled) {
            VLog.w("AccountSDK-" + tag, msg, e);
        }
    }
}
