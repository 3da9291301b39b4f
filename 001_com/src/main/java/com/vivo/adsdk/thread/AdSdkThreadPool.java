/*
 * Gives static helpers to run or cancel work on a shared background pool or on the main thread's
 * looper. The single instance lives in the nested Pool holder and is built the first time Pool is
 * touched, which creates both the handler and the executor.
 */
package com.vivo.adsdk.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdSdkThreadPool {
    public Handler mUiHandler;
    public ThreadPoolExecutor mThreadPool;

    private void initThreadPool() {
        mUiHandler = new Handler(Looper.getMainLooper());
        final int cores = Runtime.getRuntime().availableProcessors();
        final int maxPoolSize = Math.max(2, cores);
        // Two core threads, with idle extra threads dropped after 60 seconds; because the queue is
        // unbounded, tasks wait behind the core threads rather than starting extra ones.
        mThreadPool = new ThreadPoolExecutor(2, maxPoolSize, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "AdSdkThreadPool");
                return thread;
            }
        });
    }

    /**
     * Removes the task only while it is still queued; one already running keeps going.
     */
    public static void removeThreadRunnable(Runnable runnable) {
        Pool.poolManger.mThreadPool.remove(runnable);
    }

    public static void removeUiRunnable(Runnable runnable) {
        Pool.poolManger.mUiHandler.removeCallbacks(runnable);
    }

    public static void runOnThreadRunnable(Runnable runnable) {
        Pool.poolManger.mThreadPool.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        Pool.poolManger.mUiHandler.post(runnable);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delay) {
        Pool.poolManger.mUiHandler.postDelayed(runnable, delay);
    }

    private AdSdkThreadPool() {
        initThreadPool();
    }

    public static class Pool {
        public static AdSdkThreadPool poolManger = new AdSdkThreadPool();
    }
}
