/*
 * Wraps a Callable so that each call is timed, logged and named. Subclasses put their work in
 * execute(). The name is either given as is or built with String.format under Locale.US.
 */
package com.vivo.analytics.core.task;

import com.vivo.analytics.core.log.Logger;

import java.util.Locale;
import java.util.concurrent.Callable;

public abstract class NamedCallable<T> implements Callable<T> {
    private static final String TAG = "NamedCallable";

    public volatile boolean running = false;
    private final String name;
    private ExecutionTimer timer = new ExecutionTimer();

    public NamedCallable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public T call() {
        // The running flag is set before the work starts and cleared in finally. It is volatile,
        // so other threads see its current value, and an exception from execute() still resets it.
        running = true;
        timer.start(name);
        try {
            return execute();
        } finally {
            long timeUsed = timer.stop();
            if (Logger.enabled) {
                Logger.d(TAG, "thread name: " + name + ", running use time: " + timeUsed + " ms");
            }
            running = false;
        }
    }

    public abstract T execute();

    private static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    /**
     * Formatting with Locale.US keeps digits in the name the same whatever the device locale.
     */
    public NamedCallable(String format, Object... args) {
        this.name = format(format, args);
    }
}
