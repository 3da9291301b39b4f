/*
 * Keeps one value per key as a UTF-8 JSON file in CacheStore's directory, named by the key. read
 * and write each post a task to FileTaskDispatcher tagged with the key; the task waits for the
 * directory scan, checks the key's recorded cache type through setCacheType, then reads or writes
 * the file. A read result is handed back on the main thread to a receiver that must be a
 * CacheReadCallback, whose loader parses it. Writing null removes the file and its map entry
 * instead.
 */
package com.vivo.android.base.filestore.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.filestore.FileCallback;
import com.vivo.android.base.filestore.cache.CacheConfig;
import com.vivo.android.base.filestore.cache.CacheStore;
import com.vivo.android.base.filestore.schedule.FileTaskDispatcher;
import com.vivo.android.base.log.LogUtils;
import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.android.base.sharedpreference.SpStore;
import com.vivo.vreader.deeplinkintercept.deeplink.intercept.loader.app.AppNameListLoader;
import com.vivo.vreader.deeplinkintercept.deeplink.intercept.loader.app.CacheReadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFileCache<T> implements FileCallback<T> {

    private static final String LOG_TAG = "FileCache.BaseFileCache";

    /**
     * Used as the file name, the preference key for the cache type and the dispatcher tag.
     */
    public String key;
    public Handler handler;

    public BaseFileCache(String key) {
        // Bound to the main looper so read results reach the receiver on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        this.key = key;
    }

    @Override
    public final void read(Receiver<T> receiver) {
        LogUtils.info(LOG_TAG, "readAsync: " + this.key);
        FileTaskDispatcher.getInstance().post(this.key, new Runnable() {
            @Override
            public void run() {
                // Blocks until the scan finishes; an empty path means no file is known for this
                // key, so data stays null and only an error is logged.
                String path = CacheStore.getInstance().getFilePath(key);
                Object data = null;
                if (!TextUtils.isEmpty(path)) {
                    CacheStore store = CacheStore.getInstance();
                    String dir;
                    synchronized (store.lock) {
                        store.awaitLoaded();
                        dir = store.directory;
                    }
                    // Rebuilt from the directory and key, which gives the same path the scan or a
                    // write recorded.
                    File file = new File(dir, key);
                    LogUtils.info("FileCache.JsonObjectFileCache", "readSync : " + file.getPath());
                    // If the stored type is -1 this deletes the file first, so the read below
                    // fails and data stays null; a different stored type throws.
                    setCacheType(1);
                    LogUtils.info("FileUtils", "readSync : " + file.getPath());
                    byte[] bytes = null;
                    FileInputStream stream = null;
                    try {
                        stream = new FileInputStream(file);
                        // The buffer is sized from available(); any exception leaves bytes null
                        // and the stream is still closed.
                        bytes = new byte[stream.available()];
                        stream.read(bytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        AdSdkUtils.closeQuietly(stream);
                    }
                    String text = null;
                    if (bytes != null && bytes.length != 0) {
                        try {
                            text = new String(bytes, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    // An empty file or malformed JSON leaves data null.
                    if (!TextUtils.isEmpty(text)) {
                        try {
                            data = new JSONObject(text);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    LogUtils.error(LOG_TAG, key + " cache file create fail");
                }

                final Object result = data;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a parsed object reaches the loader; a null receiver or result ends
                        // the read silently, and a receiver that is not a CacheReadCallback makes
                        // the cast throw.
                        if (receiver != null) {
                            CacheReadCallback callback = (CacheReadCallback) receiver;
                            JSONObject object = (JSONObject) result;
                            if (object != null) {
                                // loadGeneration is set to 1 before parseAppNameList runs.
                                callback.loader.loadGeneration.getAndSet(1);
                                AppNameListLoader.parseAppNameList(callback.loader, object, 1);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public final void write(final T data) {
        LogUtils.info(LOG_TAG, "write: " + this.key);
        FileTaskDispatcher.getInstance().post(this.key, new Runnable() {
            @Override
            public void run() {
                // Null data means delete: the file and its entry in the files map are removed.
                if (data == null) {
                    delete();
                    return;
                }
                CacheStore store = CacheStore.getInstance();
                File file = null;

                String path = store.getFilePath(key);
                // A known path reuses the existing file; otherwise an empty file is created and
                // recorded so later reads find it.
                if (!TextUtils.isEmpty(path)) {
                    String dir;
                    synchronized (store.lock) {
                        store.awaitLoaded();
                        dir = store.directory;
                    }
                    file = new File(dir, key);
                } else {
                    // Creation and the map update happen under lock because files is a plain
                    // HashMap shared with readers; an IOException leaves file null and logs an
                    // error.
                    synchronized (store.lock) {
                        store.awaitLoaded();
                        String directory = store.directory;
                        file = new File(directory, key);
                        try {
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            store.files.put(key, file.getPath());
                        } catch (IOException e) {
                            e.printStackTrace();
                            file = null;
                        }
                    }
                }

                if (file != null) {
                    // Assumes T is JSONObject, as in JsonFileCache.
                    JSONObject object = (JSONObject) data;
                    LogUtils.info("FileCache.JsonObjectFileCache", "writeSync : " + file.getPath());
                    setCacheType(1);
                    if (object != null) {
                        String text = object.toString();
                        if (!TextUtils.isEmpty(text)) {
                            try {
                                AdSdkUtils.writeBytes(text.getBytes("UTF-8"), file);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    LogUtils.error(LOG_TAG, key + " cache file create fail");
                }
            }
        });
    }

    /**
     * Keeps one cache type per key in preferences. With type 1: no entry stores 1; a stored 1
     * passes; a stored -1 deletes the file and stores 1; a stored 2 throws IllegalStateException.
     * The cast assumes cacheType is an SpImpl.
     */
    public void setCacheType(int type) {
        SpStore cacheType = CacheConfig.cacheType;
        String typeKey = key;
        SpImpl sp = (SpImpl) cacheType;
        if (sp.preferences.contains(typeKey)) {
            int recordedType = sp.getInt(key, -1);
            if (-1 == recordedType) {
                // recover
                LogUtils.info(LOG_TAG, "recover: " + key);
                delete();
                sp.remove(key);
                sp.putInt(key, type);
            } else if (type != recordedType) {
                throw new IllegalStateException(key + " cache type is wrong target: " + type + " cached: " + recordedType);
            }
        } else {
            sp.putInt(key, type);
        }
    }

    /**
     * Waits for the scan, then removes the file if present and its map entry under lock; a missing
     * file is not an error.
     */
    public final void delete() {
        LogUtils.info(LOG_TAG, "delete: " + this.key);
        CacheStore store = CacheStore.getInstance();
        String name = key;
        synchronized (store.lock) {
            store.awaitLoaded();
            File file = new File(store.directory, name);
            if (file.exists()) {
                file.delete();
            }
            store.files.remove(name);
        }
    }
}
