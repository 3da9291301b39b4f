/*
 * Passes uncaught exceptions on to defaultHandler. For three kinds of crash it first blocks the
 * crashing thread for one second. These are an UnsatisfiedLinkError found on the throwable or its
 * cause chain, a throwable carrying exactly the provider message below, and a top-level
 * VerifyError. Nothing happens when defaultHandler is unset.
 */
package com.vivo.vreader.crash;

import com.vivo.android.base.log.VivoLog;

/**
 * 处理UnsatisfiedLinkError、FileProvider配置缺失以及VerifyError引起的崩溃，
 * 延时1s后再交给默认handler处理
 */
public class UnsatisfiedLinkErrorCrashHandler implements Thread.UncaughtExceptionHandler {

    private final static String TAG = "Browser.UnsatisfiedLinkErrorCrashHandler";

    public Thread.UncaughtExceptionHandler defaultHandler;

    public static UnsatisfiedLinkErrorCrashHandler instance;

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (throwable == null || defaultHandler == null) {
            return;
        }
        // 沿cause链最多向下查找10层
        Throwable tmp = throwable;
        int maxLoop = 10;
        // The walk stops at the first UnsatisfiedLinkError, at the end of the chain, or after 10
        // steps; with a chain of 15 causes only the first 11 throwables are checked.
        while (!(tmp instanceof UnsatisfiedLinkError) &&
                tmp.getCause() != null && maxLoop > 0) {
            tmp = tmp.getCause();
            maxLoop--;
        }
        // The message and VerifyError tests look only at the top-level throwable, not at the cause
        // chain walked above.
        boolean isFileProvider = "Unable to get provider androidx.core.com.vivo.content.FileProvider: java.lang.IllegalArgumentException: Missing android.support.FILE_PROVIDER_PATHS meta-data"
                .equals(throwable.getMessage());
        boolean isVerifyError = throwable instanceof VerifyError;

        if (!(tmp instanceof UnsatisfiedLinkError) && !isFileProvider && !isVerifyError) {
            VivoLog.info(TAG, "handle by default handler: " +  throwable.getMessage());
            defaultHandler.uncaughtException(thread,throwable);
            return;
        }
        // 延时1s 再重试
        try {
            // An interrupted sleep is only logged, and the throwable still reaches defaultHandler
            // afterwards.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            VivoLog.info(TAG, e.getMessage());
        }
        defaultHandler.uncaughtException(thread,throwable);
    }
}
