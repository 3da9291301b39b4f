/*
 * Running this wrapper hands the stored task to the shared worker pool for its name instead of
 * running it inline.
 */
package com.vivo.vreader.common.utils;

public class AsyncRunTask implements Runnable {
    public final String name;
    public final Runnable task;

    public AsyncRunTask(String name, Runnable task) {
        this.name = name;
        this.task = task;
    }

    @Override
    public void run() {
        VWorkThreadManager.runAsync(name, task);
    }
}
