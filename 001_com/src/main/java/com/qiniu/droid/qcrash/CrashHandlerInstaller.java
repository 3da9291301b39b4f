/*
 * Sets up crash reporting once per process, and only in the main process. It stores the
 * application context, starts the upload thread, initializes the native handler and then places
 * CrashExceptionHandler in front of the existing default handler. Repeat calls return at once
 * because the method is synchronized and checks the initialized flag.
 */
package com.qiniu.droid.qcrash;

import android.content.Context;

public final class CrashHandlerInstaller {

    /**是否初始化*/
    public static boolean initialized;

    /**
     * 此方法是安装异常处理器的函数
     * */
    public static synchronized void install(Context context, String nativeCarshSoPath) {
        if (initialized) {
            return;
        }
        Context appContext = context.getApplicationContext();
        if (!QCrashUtils.isMainProcess(appContext)) {
            return;
        }
        // Set first because ReportSender and NativeCrashHandler both read this context as soon as
        // they run.
        AppContextHolder.getInstance().appContext = appContext;
        appContext.getDir("qcrash_unapproved", Context.MODE_PRIVATE).getAbsolutePath();

        /**
         * 1.这里启动异常上传线程
         * 2.异常处理器安装*/
        ReportToken token = new ReportToken();
        new Thread(new ReportSender(token)).start();
        /**
         * NativeCrashHandler*/
        NativeCrashHandler.INSTANCE.init(appContext, null);
        /**
         * CrashExceptionHandler
         * Java异常监听*/
        CrashExceptionHandler handler = CrashExceptionHandler.INSTANCE;
        handler.context = appContext;
        // The previous handler is saved before it is replaced, so the new handler can forward each
        // exception to it.
        handler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(handler);

        initialized = true;
    }
}
