/*
 * Maps Android resource ids to JSON file caches and starts the cache directory scan. init keeps
 * the application context, gives it to CacheStore and posts a LoadFilesTask to FileTaskDispatcher,
 * then keeps the Resources. getCache turns an id into its resource entry name, which becomes the
 * cache key and file name.
 */
package com.vivo.android.base.filestore;

import android.content.Context;
import android.content.res.Resources;

import com.vivo.android.base.filestore.cache.CacheStore;
import com.vivo.android.base.filestore.cache.LoadFilesTask;
import com.vivo.android.base.filestore.impl.JsonFileCache;
import com.vivo.android.base.filestore.schedule.FileTaskDispatcher;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class FileStore {

    public ConcurrentHashMap<Integer, FileCallback<JSONObject>> caches = new ConcurrentHashMap<>();
    public static volatile FileStore instance;
    public Context context;
    public Resources resources;

    public FileStore() {
    }

    public static FileStore getInstance() {
        FileStore localRef = instance;
        if (localRef == null) {
            synchronized (FileStore.class) {
                localRef = instance;
                if (localRef == null) {
                    localRef = new FileStore();
                    instance = localRef;
                }
            }
        }
        return localRef;
    }

    /**
     * Needs init first, since resources is only set there; putIfAbsent keeps one cache per id when
     * two threads miss at once, and the losing thread uses the stored one.
     */
    public FileCallback<JSONObject> getCache(int id) {
        FileCallback<JSONObject> c = caches.get(id);
        if (c == null) {
            String name = resources.getResourceEntryName(id);
            c = new JsonFileCache(name);
            FileCallback<JSONObject> prev = caches.putIfAbsent(id, c);
            if (prev != null) {
                c = prev;
            }
        }
        return c;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        CacheStore store = CacheStore.getInstance();
        // Set before the task is posted because LoadFilesTask reads store.context to find the
        // files dir.
        store.context = this.context;

        FileTaskDispatcher dispatcher = FileTaskDispatcher.getInstance();
        LoadFilesTask task = new LoadFilesTask(store);
        synchronized (dispatcher) {
            dispatcher.post(null, task);
        }
        resources = context.getResources();
    }

}
