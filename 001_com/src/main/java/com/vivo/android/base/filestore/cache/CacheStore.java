/*
 * Holds the cache files found in the app's files_cache directory, keyed by file name, plus that
 * directory's path. Readers block on lock until LoadFilesTask sets loaded, so lookups never see a
 * half-filled map.
 */
package com.vivo.android.base.filestore.cache;

import android.content.Context;

import com.vivo.android.base.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class CacheStore {

    public static volatile CacheStore instance;

    public Context context;
    public Map<String, String> files = new HashMap<>();
    public String directory;
    public final Object lock = new Object();
    public boolean loaded = false;

    public static CacheStore getInstance() {
        CacheStore localRef = instance;
        if (localRef == null) {
            synchronized (CacheStore.class) {
                localRef = instance;
                if (localRef == null) {
                    localRef = new CacheStore();
                    instance = localRef;
                }
            }
        }
        return localRef;
    }

    // Must be called while holding lock.
    public final void awaitLoaded() {
        // Loops because wait can return early; an interrupt is only logged, so the caller keeps
        // waiting until loaded is true.
        while (!loaded) {
            try {
                lock.wait();
                LogUtils.dumpCallStack("awaitLoadedLocked");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public String getFilePath(String name) {
        String path = null;
        synchronized (lock) {
            awaitLoaded();
            // Null when no file of that name was scanned or created since.
            path = files.get(name);
        }
        return path;
    }

}
