/*
 * Writes one failed upload to its own file and registers it in the cache, first pruning records
 * when the cache is close to full. It runs on the cache handler thread, so its changes to
 * totalSize and entries happen in order with the delete and retry tasks.
 */
package com.vivo.vreader.common.dataanalytics.strictuploader.cache;

import android.os.SystemClock;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.dataanalytics.strictuploader.UploadData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class CacheWriteTask implements Runnable {
    private static final String TAG = "Uploader.DefaultUpCache";

    private final DefaultUpCache cache;
    private final String key;

    private final UploadData entry;

    public CacheWriteTask(DefaultUpCache cache, String key, UploadData upData) {
        this.cache = cache;
        this.key = key;
        this.entry = upData;
    }

    @Override
    public void run() {
        // 缓存将满时先清理旧数据
        if (cache.totalSize + 1024 * 5 >= cache.maxSize) {
            VivoLog.verbose(TAG, "Pruning old cache entries.");

            // Pruning starts when adding 5 KiB would reach maxSize: with the default 5,242,880
            // bytes, at a totalSize of 5,237,760 or more.
            long before = cache.totalSize;
            int prunedFiles = 0;
            long startTime = SystemClock.elapsedRealtime();

            Iterator<Map.Entry<String, UploadData>> iterator = cache
                    .entries.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, UploadData> entry = iterator.next();
                UploadData v = entry.getValue();
                // The file name comes from the record's url, while the map key is the URL used
                // when it was written; onUploadFailure sets both to the same value.
                String k = v.url;
                boolean deleted = new File(cache.directory, cache.fileName(k)).delete();
                cache.totalSize -= v.size;
                if (!deleted) {
                    VivoLog.debug(TAG, "Could not delete cache entry for key=" + v.url
                            + ", filename=" + cache.fileName(v.url));
                }
                VivoLog.verbose(TAG, "pruned: " + v);
                // Removing through the iterator is allowed on the concurrent map; records go in
                // its iteration order, not by failTime.
                iterator.remove();
                prunedFiles++;

                // Stops once usage plus 5 KiB falls below 90% of the cap: 0.9 × 5,242,880 =
                // 4,718,592, so totalSize must drop under 4,713,472.
                if (cache.totalSize + 1024 * 5 < cache.maxSize * 0.9f) {
                    break;
                }
            }

            VivoLog.verbose(TAG, "pruned " + prunedFiles + " files, "
                    + (cache.totalSize - before) + " bytes, "
                    + (SystemClock.elapsedRealtime() - startTime) + " ms");
        }

        File file = new File(cache.directory, cache.fileName(key));
        try {
            // An old file for the same key is removed so the new record fully replaces it.
            if (file.exists()) {
                file.delete();
            }
            BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(file));
            if (!DefaultUpCache.writeHeader(cache, fos, entry)) {
                fos.close();
                throw new IOException("Failed to write header for " + file.getAbsolutePath());
            }
            fos.close();
            // The record joins the map only after its header is written and the stream closed.
            cache.putEntry(key, entry);
        } catch (IOException e) {
            // On an IO error the partially written file and any earlier entry for the key are removed.
            UploadData old = cache.entries.remove(key);
            if (old != null) {
                cache.totalSize -= old.size;
            }
            boolean deleted = file.delete();
            if (!deleted) {
                VivoLog.debug(TAG, "Could not clean up file " + file.getAbsolutePath());
            }
        }
    }
}
