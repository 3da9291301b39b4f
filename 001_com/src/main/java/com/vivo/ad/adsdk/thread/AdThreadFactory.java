/*
 * Creates pool threads that all share one name; each inherits its priority and daemon status from
 * the thread that calls newThread.
 */
package com.vivo.ad.adsdk.thread;

import java.util.concurrent.ThreadFactory;

public final class AdThreadFactory implements ThreadFactory {
    public static final AdThreadFactory INSTANCE = new AdThreadFactory();

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AdSdkThreadPool");
    }
}
