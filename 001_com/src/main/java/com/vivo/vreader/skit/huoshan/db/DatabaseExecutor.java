package com.vivo.vreader.skit.huoshan.db;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the skit database tasks one after another on a background thread, so reads see the
 * writes queued before them.
 */
public class DatabaseExecutor {
    private static volatile DatabaseExecutor instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "skit-db");
        thread.setDaemon(true);
        return thread;
    });

    public static DatabaseExecutor getInstance() {
        if (instance == null) {
            synchronized (DatabaseExecutor.class) {
                if (instance == null) {
                    instance = new DatabaseExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }
}
