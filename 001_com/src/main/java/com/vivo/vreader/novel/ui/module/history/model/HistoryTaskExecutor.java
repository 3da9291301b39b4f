package com.vivo.vreader.novel.ui.module.history.model;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * One background thread for the history, shelf-update and download-list tasks, so their database
 * work runs one task at a time in the order given.
 */
public class HistoryTaskExecutor {
    private static volatile HistoryTaskExecutor instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "HistoryTaskExecutor");
        thread.setDaemon(true);
        return thread;
    });

    public static HistoryTaskExecutor getInstance() {
        if (instance == null) {
            synchronized (HistoryTaskExecutor.class) {
                if (instance == null) {
                    instance = new HistoryTaskExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
