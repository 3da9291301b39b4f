package com.vivo.mediabase;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Where the media modules run their small tasks: on a given handler's thread, on the UI thread,
 * or on a shared worker pool.
 */
public class WorkerThreadHandler {
    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService sWorkers = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "media-worker-" + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Runs on the handler's thread: at once when already there, else posted. A null handler means the UI thread. */
    public static void runOnThread(Runnable task, Handler handler) {
        Handler target = handler != null ? handler : sUiHandler;
        if (Looper.myLooper() == target.getLooper()) {
            task.run();
        } else {
            target.post(task);
        }
    }

    public static void runOnThread(Runnable task, long delayMillis, Handler handler) {
        Handler target = handler != null ? handler : sUiHandler;
        target.postDelayed(task, delayMillis);
    }

    public static void runOnUiThread(Runnable task) {
        runOnThread(task, sUiHandler);
    }

    public static void submitRunnableTask(Runnable task) {
        sWorkers.execute(task);
    }
}
