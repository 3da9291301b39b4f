package com.vivo.content.base.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared threads of the download and video widgets: a main-thread handler for UI updates,
 * a worker handler thread and a small pool for background work.
 */
public class DownloadNotifyManager {
    private static volatile DownloadNotifyManager sInstance;

    /** Posts to the main thread. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The same main-thread handler under the name some callers use. */
    public final Handler mHandler = handler;
    /** A handler on a background thread. */
    public final Handler workerHandler;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private DownloadNotifyManager() {
        HandlerThread thread = new HandlerThread("download-notify-worker");
        thread.start();
        workerHandler = new Handler(thread.getLooper());
    }

    public static DownloadNotifyManager getInstance() {
        if (sInstance == null) {
            synchronized (DownloadNotifyManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadNotifyManager();
                }
            }
        }
        return sInstance;
    }

    // ---- main thread -------------------------------------------------------------------------

    public void post(Runnable r) {
        handler.post(r);
    }

    public void postDelayed(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    public void postTask(Runnable r) {
        post(r);
    }

    public void postRunnable(Runnable r) {
        post(r);
    }

    public void postToMain(Runnable r) {
        post(r);
    }

    public void scheduleTask(Runnable r) {
        post(r);
    }

    public void startUpdate(Runnable r) {
        post(r);
    }

    public void stopUpdate(Runnable r) {
        removeCallbacks(r);
    }

    /** Runs at once when called on the main thread, else posts to it. */
    public void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    public void removeTask(Runnable r) {
        removeCallbacks(r);
    }

    public void removeRunnable(Runnable r) {
        removeCallbacks(r);
    }

    public void cancelTask(Runnable r) {
        removeCallbacks(r);
    }

    // ---- tokens: group posted runnables so they can be removed together ---------------------

    public Object createToken() {
        return new Object();
    }

    public Object obtainToken() {
        return createToken();
    }

    public void postDelayedWithToken(Runnable r, Object token, long delayMillis) {
        handler.postAtTime(r, token, SystemClock.uptimeMillis() + delayMillis);
    }

    // ---- background --------------------------------------------------------------------------

    public void execute(Runnable r) {
        executor.execute(r);
    }

    public void runInBackground(Runnable r) {
        executor.execute(r);
    }
}
