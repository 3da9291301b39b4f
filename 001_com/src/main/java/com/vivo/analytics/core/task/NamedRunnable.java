/*
 * The Runnable counterpart of NamedCallable. The final run() sets the volatile running flag,
 * starts the timer under the name and calls execute(). In finally it stops the timer, logs the
 * elapsed milliseconds when logging is on and clears running, so a throwing execute() still resets
 * the flag before the exception propagates. Names built from a format use Locale.US.
 */
package com.vivo.analytics.core.task;

import com.vivo.analytics.core.log.Logger;

import java.util.Locale;

public abstract class NamedRunnable implements Runnable {
    private static final String TAG = "NamedRunnable";

    public volatile boolean running = false;
    private final String name;
    private ExecutionTimer timer = new ExecutionTimer();

    public NamedRunnable(String name) {
        this.name = name;
    }

    public NamedRunnable(String format, Object... args) {
        this.name = format(format, args);
    }

    public boolean isRunning() {
        return running;
    }

    public String getName() {
        return name;
    }

    @Override
    public final void run() {
        running = true;
        timer.start(name);
        try {
            execute();
        } finally {
            long timeUsed = timer.stop();
            if (Logger.enabled) {
                Logger.d(TAG, "thread name: " + name + ", running use time: " + timeUsed + " ms");
            }
            running = false;
        }
    }

    public abstract void execute();

    private static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
