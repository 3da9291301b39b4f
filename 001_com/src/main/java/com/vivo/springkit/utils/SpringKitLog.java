/*
 * Wraps Android logging under a "SpringKit-" tag prefix and decides once, at class load, whether
 * verbose and info output may be written.
 */
package com.vivo.springkit.utils;

import android.os.Build;
import android.util.Log;

import com.vivo.ad.adsdk.utils.AdSdkUtils;

import vivo.util.VLog;

public class SpringKitLog {
    public static final boolean debugEnabled = AdSdkUtils.getSystemPropertyOrDefault("persist.debug.springkit", "false").equals("true");
    public static final boolean engBuild = Build.TYPE.equals("eng") || Build.TYPE.equals("branddebug");
    public static boolean logControl = false;
    public static boolean logEnabled = false;

    static {
        // logEnabled becomes true on an eng or branddebug build, or when both system properties
        // read here are enabled. An exception leaves it false and is logged with an empty tag.
        try {
            logControl = AdSdkUtils.getSystemPropertyOrDefault("persist.sys.log.ctrl", "no").equals("yes");
            if ((engBuild) || (logControl && debugEnabled)) {
                logEnabled = true;
            }
        }  catch (Exception e) {
            logError("", e.getMessage());
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (logEnabled) {
            Log.v("SpringKit-" + tag, msg);
        }
    }

    /**
     * Error and debug messages are written whatever logEnabled holds, and debug output goes
     * through VLog instead of android.util.Log.
     */
    public static void logError(String tag, String msg) {
        Log.e("SpringKit-" + tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (logEnabled) {
            Log.i("SpringKit-" + tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        VLog.d("SpringKit-" + tag, msg);
    }
}
