/*
 * Lazy singleton holding a shared background executor and a main-thread Handler; InstanceHolder
 * creates it on first use.
 */
package com.vivo.ad.adsdk.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdThreadPool {
    public ThreadPoolExecutor executor;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class InstanceHolder {
        public static AdThreadPool instance = new AdThreadPool();
    }

    private AdThreadPool() {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        if (cpuCount < 2) {
            cpuCount = 2;
        }
        // Core size is 2 and the maximum is at least 2; with this unbounded queue, tasks beyond
        // the two core threads wait in line rather than adding threads.
        executor = new ThreadPoolExecutor(2, cpuCount, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), AdThreadFactory.INSTANCE);
    }

    /**
     * Removes only pending posts of this exact Runnable from the main handler; executor tasks and
     * a run already in progress are unaffected.
     */
    public static void cancelMainTask(Runnable runnable) {
        InstanceHolder.instance.mainHandler.removeCallbacks(runnable);
    }

}
