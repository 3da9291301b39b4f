/*
 * Keeps a cache directory under a byte budget and an age limit, doing all bookkeeping on one
 * background thread. The constructor queues a scan that deletes top-level items older than
 * maxAgeMillis and records the rest. Each onDownloaded call then queues a trim for the item it
 * touched. Because the executor runs queued tasks one at a time in submission order, the scan
 * finishes before any trim, and the shown code changes entries and totalSize only from that
 * worker.
 */
package com.vivo.popcorn.base.cleanup;

import android.text.TextUtils;

import com.vivo.popcorn.base.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 缓存清理机制，核心逻辑：当缓存存储量大于maxSize后进行清理，
 * 移除最老的文件，直到存储量不大于maxSize的75%为止；启动扫描时，超过有效时间（maxAgeMillis）的缓存即删除
 */
public class ExpiringDiskCache implements DiskCacheCleaner {
    public File directory;
    public long maxSize;
    public long totalSize;
    public List<CacheEntry> entries;
    public ExecutorService executor;
    // 48 hours
    public long maxAgeMillis = 172800000L;


    public ExpiringDiskCache(File rootDir, long maxSize, long maxAgeMillis) {
        this.directory = rootDir;
        this.maxSize = maxSize;
        this.maxAgeMillis = maxAgeMillis;
        entries = new ArrayList<CacheEntry>();

        // Zero core threads and at most one worker, so tasks run one after another and the idle
        // thread exits after sixty seconds.
        executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.submit(new ScanTask());
    }

    @Override
    public void onDownloaded(File file) {
        // file must be non-null; a file that is already gone is ignored.
        if (file.exists()) {
            executor.submit(new FileAddedTask(file));
        }
    }

    public class ScanTask implements Runnable {
        @Override
        public void run() {
            try {
                scanExisting(ExpiringDiskCache.this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public class FileAddedTask implements Runnable {
        public File file;

        public FileAddedTask(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            try {
                trimAfterAdd(ExpiringDiskCache.this, file);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void scanExisting(ExpiringDiskCache cleanableDiskCache) {
        if (cleanableDiskCache.directory == null || !cleanableDiskCache.directory.isDirectory()) {
            return;
        }
        File[] files = cleanableDiskCache.directory.listFiles();
        if (files != null && files.length >= 1) {
            // totalSize is reset only when the directory lists at least one item; an empty
            // directory leaves the previous values as they were.
            cleanableDiskCache.totalSize = 0;

            for (File file : files) {
                if (file == null) {
                    continue;
                }
                long currentTime = System.currentTimeMillis();
                long fileTime = file.lastModified();
                long delny = currentTime - fileTime;
                // Age is measured from the last modification, which trimAfterAdd refreshes on each
                // download, so items that keep being downloaded escape deletion here.
                if (delny > cleanableDiskCache.maxAgeMillis) {
                    FileUtils.delete(file);
                } else {
                    CacheEntry entry = new CacheEntry(file.getAbsolutePath());
                    cleanableDiskCache.entries.add(entry);
                    entry.updateSize();
                    cleanableDiskCache.totalSize += entry.size;
                }
            }
        }
    }

    public static void trimAfterAdd(ExpiringDiskCache cleanableDiskCache, File curFile) {
        if (curFile == null || !curFile.exists()) {
            return;
        }

        // 向上查找根目录下的直接子项
        File tempFile = curFile;
        // Climbs from a nested file up to the item directly under directory, because entries track
        // only top-level items. If the walk runs past the root without a match, nothing is
        // recorded.
        while (tempFile != null
                && !TextUtils.equals(tempFile.getParent(), cleanableDiskCache.directory.getAbsolutePath())) {
            tempFile = tempFile.getParentFile();
        }

        if (tempFile == null)
            return;
        File curFile1 = tempFile;
        if (curFile1.exists()) {
            // Touching the item makes it the newest, so the eviction below removes it last.
            curFile1.setLastModified(System.currentTimeMillis());
        }
        CacheEntry curEntry = new CacheEntry(curFile1.getAbsolutePath());
        int index = cleanableDiskCache.entries.indexOf(curEntry);
        if (index >= 0) {
            CacheEntry findEntry = cleanableDiskCache.entries.get(index);
            // Replacing the old size snapshot with a fresh one keeps totalSize equal to the sum of
            // the entry sizes after a file grows.
            cleanableDiskCache.totalSize -= findEntry.size;

            findEntry.updateSize();

            cleanableDiskCache.totalSize += findEntry.size;
        } else {
            curEntry.updateSize();
            cleanableDiskCache.entries.add(curEntry);
            cleanableDiskCache.totalSize += curEntry.size;
        }


        if (cleanableDiskCache.totalSize > cleanableDiskCache.maxSize) {
            Collections.sort(cleanableDiskCache.entries);
            // Evicts oldest-first down to 75% of the budget so that trimming does not repeat on
            // every add; for example, maxSize 100 MB gives a floor of 75 MB. The loop stops early
            // when it reaches the current item, so that item is never deleted here.
            long minSize = (long) (cleanableDiskCache.maxSize * 0.75f);
            while (!cleanableDiskCache.entries.isEmpty()
                    && cleanableDiskCache.totalSize > minSize) {
                CacheEntry entry = cleanableDiskCache.entries.get(0);
                if (TextUtils.equals(entry.path, curEntry.path)) {
                    break;
                }
                cleanableDiskCache.entries.remove(0);
                FileUtils.delete(new File(entry.path));
                cleanableDiskCache.totalSize -= entry.size;
            }
        }

    }
}
