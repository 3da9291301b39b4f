/*
 * Forwards every uncaught exception to whatever handler is stored in nextHandler, and silently
 * drops it when either the throwable or that handler is null.
 */
package com.vivo.vreader.crash;

/**
 * 链式模型：将未捕获的异常转交给下一个handler处理
 */
public class ChainedCrashHandler implements Thread.UncaughtExceptionHandler {

    public Thread.UncaughtExceptionHandler nextHandler;
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (throwable == null || nextHandler == null) return;
        nextHandler.uncaughtException(thread,throwable);
    }
}
