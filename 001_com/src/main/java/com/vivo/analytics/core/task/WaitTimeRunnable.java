/*
 * Bounds the work of a NamedCallable by a timeout. execute(), which runs inside the timed call(),
 * starts doWork() on a fresh thread that carries the task name. It waits up to getTimeoutMillis(),
 * which is 60000 by default and can be overridden, and then returns the result or null.
 */
package com.vivo.analytics.core.task;

import com.vivo.analytics.core.log.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public abstract class WaitTimeRunnable<T> extends NamedCallable<T> {
    private static final String TAG = "WaitTimeRunnable";

    private long timeoutMillis = TimeUnit.SECONDS.toMillis(60);
    /**
     * This copy of the name is used to name the worker thread.
     */
    private final String name;

    public WaitTimeRunnable(String name) {
        super(name);
        this.name = name;
    }

    // Runs doWork() on its own thread and waits at most getTimeoutMillis() for the result.
    @Override
    public final T execute() {
        FutureTask<T> futureTask = new FutureTask<T>(new Callable<T>() {

            @Override
            public T call() {
                return doWork();
            }
        });

        Thread thread = new Thread(futureTask, name);
        thread.start();

        T ret = null;
        try {
            ret = futureTask.get(getTimeoutMillis(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // cancel(true) interrupts the worker thread. A doWork() that ignores interrupts may
            // keep running after execute() returns.
            futureTask.cancel(true);
            if (Logger.enabled) {
                Logger.d(TAG, "FutureTask.get() time out!!", e);
            }
        }

        if (Logger.enabled) {
            Logger.d(TAG, "FutureTask of " + name + " finished!!");
        }
        return ret;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public abstract T doWork();
}
