/*
 * Scans the files_cache directory under the app files dir, creating it if absent, and records each
 * entry's name and path in CacheStore; needs store.context set first.
 */
package com.vivo.android.base.filestore.cache;

import java.io.File;

public class LoadFilesTask implements Runnable {

    public final CacheStore store;

    public LoadFilesTask(CacheStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        CacheStore store = this.store;
        File directory = new File(store.context.getFilesDir(), "files_cache");
        if (!directory.exists() || !directory.isDirectory()) {
            directory.mkdirs();
        }
        store.directory = directory.getPath();

        File[] files = directory.listFiles();

        if (files != null && files.length > 0) {
            for (File file : files) {
                store.files.put(file.getName(), file.getPath());
            }
        }
        // Setting loaded under lock and notifying wakes each awaitLoaded caller and publishes the
        // entries filled above.
        synchronized (store.lock) {
            store.loaded = true;
            store.lock.notifyAll();
        }
    }
}
