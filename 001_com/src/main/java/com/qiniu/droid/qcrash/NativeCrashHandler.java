/*
 * Loads the qcrash native library and initializes it with device, build and app details.
 * nativeReady becomes true only when both steps succeed, and CrashExceptionHandler checks it
 * before it notifies native code of a Java crash.
 */
package com.qiniu.droid.qcrash;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class NativeCrashHandler {

    /**静态成员INSTANCE，类NativeCrashHandler的实例化对象*/
    public static final NativeCrashHandler INSTANCE = new NativeCrashHandler();
    public boolean nativeReady = false;
    public static native int nativeInit(int sdkVersion, String sdkVersionString, String arches, String manufacturer, String brand, String model, String fingerPrint, String packageName, String versionName, String libPath, String unapprovedLogPath, boolean coreDumpEnabled, boolean sigChainEnabled, int sigChainEnabledMaxDepth, int keepMaxLogLines, int dumpLogcatMaxLineCount, boolean enableLogcat, boolean enabledThreadDump, boolean enabledMemDump, boolean enabledFdDump, boolean enbledSystemEnv, int versionRetry, String[] packageNamesToConfirm, boolean maxCrashCountEnabled, boolean crashUploadEnabled, int maxErrorLogCount, int oneLogMaxLineCount, int maxRecordCount, boolean enableAutoDeleteLogs, boolean enableLogRepeat);
    public static native void nativeNotifyJavaCrashed();
    public void init(Context context, String libPathPrefix) {
        try {
            // A null prefix loads the library by name from the app's library path. Otherwise
            // prefix plus "libqcrash.so" is loaded as a full path, so "/data/x/" becomes
            // "/data/x/libqcrash.so", which means the prefix must end with a separator.
            if (libPathPrefix == null) {
                Logger.logInfo("NativeCrashHandler", "load qcrash.so");
                System.loadLibrary("qcrash");
            } else {
                Logger.logInfo("NativeCrashHandler", "load qcrash.so, soDir = " + libPathPrefix);
                System.load(libPathPrefix + "libqcrash.so");
            }
        } catch (Throwable e) {
            // A load failure returns before nativeInit is called, which leaves nativeReady false.
            Logger.logWarning("NativeCrashHandler", "load failed " + e);
            return;
        }
        try {
            // The arguments match the parameter list by position, and the ABIs are joined with
            // commas, for example "arm64-v8a,armeabi-v7a". AppContextHolder.appContext must
            // already be set, because it supplies the qcrash_unapproved directory. Any nonzero
            // result is treated as failure.
            if (nativeInit(Build.VERSION.SDK_INT, Build.VERSION.RELEASE, TextUtils.join(",", Build.SUPPORTED_ABIS), Build.MANUFACTURER, Build.BRAND, Build.MODEL, Build.FINGERPRINT, context.getPackageName(), QCrashUtils.getVersionName(context), context.getApplicationInfo().nativeLibraryDir, AppContextHolder.getInstance().appContext.getDir("qcrash_unapproved", 0).getAbsolutePath(), true, true, 50, 50, 200, true, true, true, true, true, 5, null, true, true, 50, 50, 200, true, true) != 0) {
                return;
            }
            this.nativeReady = true;
        } catch (Throwable e) {
            // Catching Throwable also covers errors raised by the native call itself.
            Logger.logError("NativeCrashHandler", "NativeHandler init failed " + e);
        }
    }
}
