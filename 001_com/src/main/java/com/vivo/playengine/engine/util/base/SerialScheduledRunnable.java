package com.vivo.playengine.engine.util.base;

import java.util.Objects;

/**
 * Runs a task and then lets the serial executor schedule the next one,
 * even if the task throws.
 */
public final class SerialScheduledRunnable implements Runnable {
    public final ThreadUtils.SerialExecutor serialExecutor;
    public final Runnable task;

    public SerialScheduledRunnable(ThreadUtils.SerialExecutor serialExecutor, Runnable task) {
        this.serialExecutor = serialExecutor;
        this.task = task;
    }

    @Override
    public final void run() {
        ThreadUtils.SerialExecutor serialExecutor = this.serialExecutor;
        Runnable task = this.task;
        // Checked before the task runs, so a null executor throws at once and the task is never
        // run without a way to schedule the next one.
        Objects.requireNonNull(serialExecutor);
        try {
            task.run();
        } finally {
            // In finally, so a task that throws still moves the queue on and does not stall the
            // tasks queued behind it.
            serialExecutor.scheduleNext();
        }
    }
}
