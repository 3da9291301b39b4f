package com.vivo.vreader.novel.reminder.model;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the update-reminder's work (state resets, saving update results) one task at a time on a
 * worker thread of its own, in the order the tasks arrive.
 */
public class TaskDispatcher {
    private static volatile TaskDispatcher instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskDispatcher getInstance() {
        if (instance == null) {
            synchronized (TaskDispatcher.class) {
                if (instance == null) {
                    instance = new TaskDispatcher();
                }
            }
        }
        return instance;
    }

    public void dispatch(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }
}
