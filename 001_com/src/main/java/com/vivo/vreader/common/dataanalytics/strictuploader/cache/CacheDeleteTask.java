/*
 * Removes one URL's cache file and its in-memory record, keeping totalSize in step; it is posted
 * to the cache's handler thread, so it runs in order with write and retry tasks.
 */
package com.vivo.vreader.common.dataanalytics.strictuploader.cache;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.dataanalytics.strictuploader.UploadData;

import java.io.File;

public class CacheDeleteTask implements Runnable {
    private static final String TAG = "Uploader.DefaultUpCache";

    private final DefaultUpCache cache;
    private final String key;

    public CacheDeleteTask(DefaultUpCache cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    @Override
    public void run() {
        // The file is deleted by its hashed name even when no record exists, so a file without a
        // matching record is removed too.
        boolean deleted = new File(cache.directory, cache.fileName(key)).delete();
        UploadData entry = cache.entries.get(key);
        if (entry != null) {
            cache.totalSize -= entry.size;
            cache.entries.remove(key);
        }
        if (!deleted) {
            VivoLog.debug(TAG, "Could not delete cache entry for key=" + key
                    + ", filename=" + cache.fileName(key));
        }
    }
}
