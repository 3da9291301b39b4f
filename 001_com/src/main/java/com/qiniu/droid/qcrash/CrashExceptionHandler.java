/*
 * Process-wide hook for uncaught Java exceptions. It tells the native layer that a Java crash is
 * under way, builds and stores a report from the crashing thread and throwable, and then passes
 * the same exception on to whichever default handler was in place before it. The installer must
 * assign context and defaultHandler before the first crash.
 */
package com.qiniu.droid.qcrash;

import android.content.Context;

public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**静态成员INSTANCE*/
    public static final CrashExceptionHandler INSTANCE = new CrashExceptionHandler();
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Context context;

    /**
     * 此方法为监听Java异常的，这里捕获异常构建上传数据
     * 1.捕获异常
     * 2.构建上传数据
     * */
    @Override
    public void uncaughtException(Thread thread, Throwable th) {
        // nativeReady turns true only after the library has loaded and nativeInit has returned 0,
        // so the native call is skipped whenever setup failed.
        if (NativeCrashHandler.INSTANCE.nativeReady) {
            NativeCrashHandler.nativeNotifyJavaCrashed();
        }
        try {
            /**1.将捕获的异常放入ReportData构建上传数据*/
            ReportData reportData = new ReportData(this.context);
            reportData.thread = thread;
            reportData.throwable = th;
            /**2.构建上传数据*/
            ReportBuilder builder = new ReportBuilder(reportData.context, reportData);
            try {
                builder.buildReport();
                Logger.logInfo("ReportBuilder", "ReportBuilder build report success");
            } catch (Exception e) {
                Logger.logError("ReportBuilder", "ReportBuilder build report failed " + e);
            }
        } catch (Throwable e2) {
            // Catching Throwable here means a failure while reporting cannot stop the exception
            // from reaching the chained handler below.
            Logger.logError("ReportBuilder", "ReportBuilder build report failed " + e2);
        }
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        // Forwarding keeps the earlier handler's behaviour; with no earlier handler this method
        // just returns.
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, th);
        }
    }
}
