package com.vivo.playengine.engine.util.base;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The play engine's threads: the main (UI) thread and a shared pool for background tasks.
 */
public class ThreadUtils {

    private static volatile Handler sMainHandler;
    private static final Executor MAIN_EXECUTOR = command -> runOnUIThread(command);
    private static final ExecutorService TASK_EXECUTOR = Executors.newCachedThreadPool();

    public static Handler getMainHandler() {
        if (sMainHandler == null) {
            synchronized (ThreadUtils.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }

    public static Executor getMainThread() {
        return MAIN_EXECUTOR;
    }

    public static Executor getTaskThread() {
        return TASK_EXECUTOR;
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public static void runOnUIThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    /**
     * Runs its tasks one after another, in order, on the background pool.
     */
    public static class SerialExecutor implements Executor {
        private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
        private Runnable active;

        @Override
        public synchronized void execute(Runnable task) {
            tasks.offer(new SerialScheduledRunnable(this, task));
            if (active == null) {
                scheduleNext();
            }
        }

        public synchronized void scheduleNext() {
            active = tasks.poll();
            if (active != null) {
                TASK_EXECUTOR.execute(active);
            }
        }
    }
}
