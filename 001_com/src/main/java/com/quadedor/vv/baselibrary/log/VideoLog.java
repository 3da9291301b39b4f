/*
 * Wraps VLog with a per-app message prefix and level gates that are fixed once in the static
 * initializer. Debug output needs the system property persist.sys.log.ctrl to equal "yes", while
 * info, warn and error follow Log.isLoggable for the "Video" tag at class load. All methods except
 * logCallStack put TAG_PREFIX before the message and pass the caller's tag through unchanged.
 * reportThrowable also hands the throwable to a ThrowableLogTask on a background executor.
 */
package com.quadedor.vv.baselibrary.log;

import android.text.TextUtils;
import android.util.Log;

import com.quadedor.vv.baselibrary.PackageChecker;
import com.quadedor.vv.baselibrary.utils.SystemInfoUtils;
import com.quadedor.vv.baselibrary.utils.ThreadUtils;

import vivo.util.VLog;

public class VideoLog {

    public static final String TAG_PREFIX;

    public static final boolean LOG_CONTROL_ENABLED;

    private static final String TAG = "Video";

    /**
     * These flags are sampled once from Log.isLoggable when the class loads, so later changes to
     * the tag's level are not seen. Because they are public and non-final, other code can
     * overwrite them.
     */
    public static boolean infoEnabled;

    public static boolean warnEnabled;

    public static boolean errorEnabled;

    static {
        if (!PackageChecker.isUgcVideoPackage()) {
            PackageChecker.isVivoBrowser();
        }
        // The prefix is chosen in this order: "[UgcVideo]" for the UGC video package, otherwise
        // "[SampleWeb]" for the browser package, otherwise "[SampleClip]".
        TAG_PREFIX = PackageChecker.isUgcVideoPackage() ? "[UgcVideo]" : PackageChecker.isVivoBrowser() ? "[SampleWeb]" : "[SampleClip]";
        Log.isLoggable(TAG, Log.VERBOSE);
        // Debug logging is on only when the property reads exactly "yes"; "no" is passed as the
        // fallback, so an unset property leaves debug off.
        LOG_CONTROL_ENABLED = SystemInfoUtils.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
        infoEnabled = Log.isLoggable(TAG, Log.INFO);
        warnEnabled = Log.isLoggable(TAG, Log.WARN);
        errorEnabled = Log.isLoggable(TAG, Log.ERROR);
    }

    public static void debug(String paramString1, String paramString2) {
        if (LOG_CONTROL_ENABLED) {
            VLog.d(paramString1, TAG_PREFIX + paramString2);
        }
    }

    public static void debugFormat(String paramString1, String paramString2, Object... paramVarArgs) {
        if (LOG_CONTROL_ENABLED) {
            VLog.d(paramString1, TAG_PREFIX + androidx.transition.UiUtils.formatSafe(paramString2, paramVarArgs));
        }
    }

    public static void error(String paramString1, String paramString2) {
        if (errorEnabled) {
            VLog.e(paramString1, TAG_PREFIX + paramString2);
        }
    }

    public static void errorWithThrowable(String paramString1, String paramString2, Throwable paramThrowable) {
        if (errorEnabled) {
            VLog.e(paramString1, TAG_PREFIX + paramString2, paramThrowable);
        }
    }

    public static void info(String paramString1, String paramString2) {
        if (infoEnabled) {
            VLog.i(paramString1, TAG_PREFIX + paramString2);
        }
    }

    /**
     * Logs at info level whether or not infoEnabled is set, and adds no TAG_PREFIX. Each frame of
     * the current thread's stack becomes one line that starts with the label, and the same label
     * is used as the tag. A null or empty label becomes "callStackLine".
     */
    public static void logCallStack(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            paramString = "callStackLine";
        }
        // 1024 is only the starting capacity; the builder grows for deeper stacks.
        StringBuilder stringBuilder = new StringBuilder(1024);
        for (StackTraceElement stackTraceElement : Thread.currentThread().getStackTrace()) {
            stringBuilder.append(paramString);
            stringBuilder.append(stackTraceElement);
            stringBuilder.append("\n");
        }
        VLog.i(paramString, stringBuilder.toString());
    }

    /**
     * A null throwable is ignored. Only the message is logged, at warn level under "Video",
     * without the stack trace.
     */
    public static void logThrowable(Throwable paramThrowable) {
        if (paramThrowable == null) {
            return;
        }
        warn("Video", paramThrowable.getMessage());
    }

    /**
     * The throwable must be non-null, because getMessage is called on it right after the task is
     * queued.
     */
    public static void reportThrowable(Throwable paramThrowable, int paramInt, String paramString) {
        ThreadUtils.asyncExecutor.execute(new ThrowableLogTask(paramThrowable, paramInt, paramString));
        warn("Video", paramThrowable.getMessage());
    }

    public static void warn(String paramString1, String paramString2) {
        if (warnEnabled) {
            VLog.w(paramString1, TAG_PREFIX + paramString2);
        }
    }
}
