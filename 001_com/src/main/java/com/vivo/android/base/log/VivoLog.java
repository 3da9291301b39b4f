/*
 * Static logging facade over VLog that prefixes tags with tagPrefix and, under forceLog, prepends
 * the caller's class, method and line. Debug and verbose output appears only on eng builds, when
 * the persist.sys.log.ctrl property is yes, or under forceLog; info, warn and error always log.
 * infoMaskUrl masks values of sensitive query parameters, and the short names forward to the long
 * ones.
 */
package com.vivo.android.base.log;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

import vivo.util.VLog;

public class VivoLog {
    public static final boolean logControlEnabled;

    static {
        // SystemProperties is reached by reflection; if the lookup or call fails, the trace is
        // printed and log control stays off.
        boolean ctrl = false;
        try {
            // turn on this switch to enable logging in release mode
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            String r = (String) method.invoke(null, "persist.sys.log.ctrl", "no");
            // Only the exact value yes turns it on; the default no or any other value leaves it
            // off.
            ctrl = TextUtils.equals("yes", r);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logControlEnabled = ctrl;
    }

    public static final boolean engBuild = Build.TYPE.equals("eng");

    /**
     * enables debug and verbose logs and caller info in messages
     */
    public static boolean forceLog = false;


    public static String sysTagPrefix = "";
    /**
     * Prepended to every tag except in infoMaskUrl's message line and dumpCallStack.
     */
    public static String tagPrefix = "";

    public static void debug(String tag, String msg) {
        if (engBuild || logControlEnabled || forceLog) {
            VLog.d(tagPrefix + tag, callerInfo() + msg);
        }
    }

    public static void debug(String tag, String msg, Exception e) {
        if (engBuild || logControlEnabled || forceLog) {
            VLog.d(tagPrefix + tag, callerInfo() + msg, e);
        }
    }

    /**
     * Errors skip the debug gate and always reach VLog.
     */
    public static void error(String tag, String msg) {
        VLog.e(tagPrefix + tag, callerInfo() + msg);
    }

    public static void error(String tag, String msg, Exception e) {
        VLog.e(tagPrefix + tag, callerInfo() + msg, e);
    }

    public static void error(String tag, String msg, Throwable tr) {
        VLog.e(tagPrefix + tag, callerInfo() + msg, tr);
    }

    public static String callerInfo() {
        String cls = "";
        String func = "";
        int line = 0;
        // Without forceLog the prefix is empty, so messages pass through unchanged.
        if (!forceLog) {
            return cls;
        }
        StackTraceElement[] traceElements = new Throwable().getStackTrace();
        // Frame 0 is this method and 1 is the log wrapper; further frames in this class are aliases and are skipped.
        int idx = 2;
        // Example: v calls verbose, which calls callerInfo; frames 0 to 2 are callerInfo, verbose
        // and v, so the loop stops at frame 3, the real caller.
        while (idx < traceElements.length && VivoLog.class.getName().equals(traceElements[idx].getClassName())) {
            idx++;
        }
        // If no outside frame remains, or the class lookup below fails, cls, func and line keep
        // their defaults and the prefix is ::0=>.
        if (traceElements.length > idx) {
            StackTraceElement e = traceElements[idx];
            try {
                cls = Class.forName(e.getClassName()).getSimpleName();
                func = e.getMethodName();
                line = e.getLineNumber();
            } catch (ClassNotFoundException exception) {
                exception.printStackTrace();
            }
        }
        return cls + ":" + func + ":" + line + "=>";
    }

    public static void info(String tag, String msg) {
        VLog.i(tagPrefix + tag, callerInfo() + msg);
    }

    public static void info(String tag, String msg, Throwable e) {
        VLog.i(tagPrefix + tag, callerInfo() + msg, e);
    }

    /**
     * The message always logs under the raw tag; the URL logs masked on non-eng builds with log
     * control, in full with caller info on eng builds, and not at all otherwise.
     */
    public static void infoMaskUrl(String tag, String msg, String url) {
        VLog.i(tag, msg);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!engBuild && logControlEnabled) {
            Uri uri = Uri.parse(url);
            Set<String> queryParams = uri.getQueryParameterNames();
            // A URL with no query parameters is not logged in this branch.
            if (queryParams == null || queryParams.isEmpty()) {
                return;
            }
            for (String key : queryParams) {
                if (sensitiveKeys.contains(key)) {
                    String val = uri.getQueryParameter(key);
                    String replaced = maskUrlVal(val);
                    // String.replace swaps every occurrence of the value's text in the URL.
                    url = url.replace(val, replaced);
                }
            }
            VLog.i(tagPrefix + tag, url);
        } else if (engBuild) {
            VLog.i(tagPrefix + tag, callerInfo() + url);
        }
    }

    /**
     * Stars the middle of a value: length 10 gives abc****hij (mid 3, right 7), length 5 gives
     * a**de (mid 1, right 3), and three or fewer characters become all stars; null or empty
     * returns unchanged.
     */
    private static String maskUrlVal(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return raw;
        }
        String result = raw;
        int rawLen = raw.length();
        if (rawLen >= 6) {
            int mid = (rawLen / 2) - 2;
            int right = mid + 4;
            result = raw.substring(0, mid) + raw.substring(mid, right).replaceAll(".", "*") + raw.substring(right, rawLen);
        } else if (rawLen >= 4) {
            int mid = (rawLen / 2) - 1;
            int right = mid + 2;
            result = raw.substring(0, mid) + raw.substring(mid, right).replaceAll(".", "*") + raw.substring(right, rawLen);
        } else {
            result = raw.replaceAll(".", "*");
        }
        return result;
    }

    // key need mask
    public static final ArrayList<String> sensitiveKeys = new ArrayList<String>();

    static {
        // Matched against query parameter names exactly and case-sensitively.
        sensitiveKeys.add("imei");
        sensitiveKeys.add("ip");
        sensitiveKeys.add("session_id");
        sensitiveKeys.add("mac");
        sensitiveKeys.add("e");
        sensitiveKeys.add("u");
        sensitiveKeys.add("udid");
        sensitiveKeys.add("openudid");
    }

    /**
     * Logs one line per frame of the current stack, each prefixed with the tag (CallStackLine when
     * empty), under the raw tag, and returns the same text, which includes this method's own
     * frames.
     */
    public static String dumpCallStack(String tag) {
        if (TextUtils.isEmpty(tag)) {
            tag = "CallStackLine";
        }
        StringBuilder sb = new StringBuilder(1024);
        StackTraceElement[] currentThreadStack = Thread.currentThread().getStackTrace();
        for (StackTraceElement sf : currentThreadStack) {
            sb.append(tag);
            sb.append(sf);
            sb.append("\n");
        }
        VLog.i(tag, sb.toString());
        return sb.toString();
    }

    public static void verbose(String tag, String msg) {
        if (engBuild || logControlEnabled || forceLog) {
            VLog.v(tagPrefix + tag, callerInfo() + msg);
        }
    }

    public static void warn(String tag, String msg) {
        VLog.w(tagPrefix + tag, callerInfo() + msg);
    }

    public static void warn(String tag, String msg, Exception e) {
        VLog.w(tagPrefix + tag, callerInfo() + msg, e);
    }


    /**
     * Aliases add one more VivoLog frame, which the skip loop in callerInfo steps over.
     */
    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    /**
     * This and the next three all forward to error with the throwable.
     */
    public static void exception(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void printException(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void errorWithTrace(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }
}
