/*
 * Applies the same oldest-first trimming as ExpiringDiskCache, but with separate budgets for
 * played and unplayed items, all on one serial background thread. The played flag is stored in the
 * file itself: marking an item played moves its modification time back by
 * CacheEntry.PLAYED_FILE_MIN_TIME, so isPlayedFile and the startup scan can recover the split
 * without extra metadata. The constructor queues a scan that sorts existing top-level items into
 * the two lists. onDownloaded and checkAndCleanAsync queue checkAndClean, which moves an item into
 * the played list once it is played and then trims the affected bucket through trimToLimit.
 */
package com.vivo.popcorn.base.cleanup;

import android.text.TextUtils;
import android.util.Log;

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
 * 分别按已播放和未播放的maxSize管理，若已播放的缓存大于playedMaxSize（默认200M）或未播放的缓存大于unplayedMaxSize（默认300M），
 * 此时对该类缓存进行清理，逻辑：先将缓存按照修改时间从旧到新排列，从最旧的文件开始清理，直到该类缓存存储量不大于maxSize的75%
 */
public class SizeLimitedDiskCache implements DiskCacheCleaner {
    private static final String TAG = "SeparateLruCleanable";

    public File directory;

    public long playedMaxSize;
    public long unplayedMaxSize;
    // 48 hours
    public long maxAgeMillis = 172800000L;

    public long playedSize;
    public long unplayedSize;

    public List<CacheEntry> playedEntries;
    public List<CacheEntry> unplayedEntries;

    public ExecutorService executor;

    public SizeLimitedDiskCache(File rootDir, long playedMaxSize, long unplayedMaxSize, long maxAgeMillis) {
        Log.i(TAG, "SeparateLruCleanableStorage: playedMaxSize = " + playedMaxSize + ", unPlayedMaxSize = " + unplayedMaxSize + ", rootDir = " + rootDir.getAbsolutePath());

        this.directory = rootDir;
        // Non-positive limits fall back to 300 MiB for unplayed items and 200 MiB for played
        // items.
        this.unplayedMaxSize = unplayedMaxSize <= 0 ? 300 * 1024 * 1024 : unplayedMaxSize;
        this.playedMaxSize = playedMaxSize <= 0 ? 200 * 1024 * 1024 : playedMaxSize;
        this.maxAgeMillis = maxAgeMillis;

        unplayedEntries = new ArrayList<>();
        playedEntries = new ArrayList<>();

        executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.submit(new ScanTask());
    }

    @Override
    public void checkAndCleanAsync(File file, boolean played) {
        // Only existing files are queued; the check itself runs later on the executor thread.
        if (file != null && file.exists()) {
            executor.submit(new CheckTask(file, played));
        }
    }

    public class ScanTask implements Runnable {
        @Override
        public void run() {
            try {
                scanExisting(SizeLimitedDiskCache.this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public class CheckTask implements Runnable {
        public File file;
        public boolean played;

        public CheckTask(File file, boolean played) {
            this.file = file;
            this.played = played;
        }

        @Override
        public void run() {
            try {
                checkAndClean(SizeLimitedDiskCache.this, file, played);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void scanExisting(SizeLimitedDiskCache cleanableDiskCache) {
        if (cleanableDiskCache.directory == null || !cleanableDiskCache.directory.isDirectory()) {
            return;
        }
        File[] files = cleanableDiskCache.directory.listFiles();
        if (files != null && files.length >= 1) {
            // Both totals are reset only when the directory lists at least one item.
            cleanableDiskCache.playedSize = 0;
            cleanableDiskCache.unplayedSize = 0;

            for (File file : files) {
                if (file == null) {
                    continue;
                }
                Log.i(TAG, "buildCacheInner: play = " + cleanableDiskCache.isPlayedFile(file) + ", file = " + cleanableDiskCache.shortFileName(file.getAbsolutePath()));

                // Only played items are aged out here; unplayed items are kept at startup whatever
                // their age.
                if (cleanableDiskCache.isPlayedFile(file)) {
                    long currentTime = System.currentTimeMillis();
                    // Adding the offset back recovers the real time at which the item was marked
                    // played, so its age is measured in ordinary wall-clock terms.
                    long fileTime = cleanableDiskCache.isPlayedFile(file) ? (file.lastModified() + CacheEntry.PLAYED_FILE_MIN_TIME) : file.lastModified();
                    long deltatime = currentTime - fileTime;
                    if (deltatime > cleanableDiskCache.maxAgeMillis) {
                        FileUtils.delete(file);
                    } else {
                        CacheEntry entry = new CacheEntry(file.getAbsolutePath());
                        cleanableDiskCache.playedEntries.add(entry);
                        entry.updateSize();
                        cleanableDiskCache.playedSize += entry.size;
                    }
                } else {
                    CacheEntry entry = new CacheEntry(file.getAbsolutePath());
                    cleanableDiskCache.unplayedEntries.add(entry);
                    entry.updateSize();
                    cleanableDiskCache.unplayedSize += entry.size;
                }
            }

            cleanableDiskCache.logState("init");
        }
    }

    public static void checkAndClean(SizeLimitedDiskCache cleanableDiskCache, File curFile, boolean played) {
        if (curFile == null || !curFile.exists()) {
            return;
        }

        // 向上查找根目录下的直接子项
        File tempFile = curFile;
        // Climbs to the item directly under directory, because both lists track only top-level
        // items; a nested file therefore updates the folder that contains it.
        while (tempFile != null
                && !TextUtils.equals(tempFile.getParent(), cleanableDiskCache.directory.getAbsolutePath())) {
            tempFile = tempFile.getParentFile();
        }

        if (tempFile == null)
            return;
        File curFile1 = tempFile;
        CacheEntry curEntry = new CacheEntry(curFile1.getAbsolutePath());
        //将当前缓存信息从已播放列表中获取
        int index = cleanableDiskCache.playedEntries.indexOf(curEntry);

        Log.i(TAG, "======checkAndClean: action = " + (played ? "play" : "download") + ", file = " + cleanableDiskCache.shortFileName(curFile.getAbsolutePath()) + ", size = " + FileUtils.sizeOf(curFile));

        //如果是播放动作或已在已播放列表中，移入已播放缓存；否则为下载动作，需把下载的内容加入到未播放缓存
        if (played || index >= 0) {

            // Marks the item played only once; an item already marked keeps its shifted time
            // instead of being refreshed.
            if (curFile1.exists() && !cleanableDiskCache.isPlayedFile(curFile1)) {
                curFile1.setLastModified(System.currentTimeMillis() - CacheEntry.PLAYED_FILE_MIN_TIME);
            }
            CacheEntry curEntry1 = new CacheEntry(curFile1.getAbsolutePath());
            index = cleanableDiskCache.unplayedEntries.indexOf(curEntry1);
            // Removing the item from the unplayed list and subtracting its size keeps each item
            // counted in exactly one bucket.
            if (index >= 0) {
                CacheEntry findEntry = cleanableDiskCache.unplayedEntries.get(index);
                cleanableDiskCache.unplayedSize -= findEntry.size;
                cleanableDiskCache.unplayedEntries.remove(index);
                Log.i(TAG, "find this from unplayed list, just remove");
            }

            cleanableDiskCache.playedSize = cleanableDiskCache.trimToLimit(curFile1, cleanableDiskCache.playedEntries, cleanableDiskCache.playedSize, cleanableDiskCache.playedMaxSize, "played");
        } else {
            if (curFile1.exists()) {
                // Unplayed items are touched to the current time, so they are evicted last among
                // unplayed items.
                curFile1.setLastModified(System.currentTimeMillis());
            }
            cleanableDiskCache.unplayedSize = cleanableDiskCache.trimToLimit(curFile1, cleanableDiskCache.unplayedEntries, cleanableDiskCache.unplayedSize, cleanableDiskCache.unplayedMaxSize, "download");
        }

        cleanableDiskCache.logState("check");
    }

    /**
     * Refreshes or adds the file's entry in the given list, which is changed in place, and returns
     * the updated total for the caller to store.
     */
    public final long trimToLimit(File file, List<CacheEntry> entries, long totalSize, long maxSize, String tag) {
        CacheEntry curEntry = new CacheEntry(file.getAbsolutePath());
        int index1 = entries.indexOf(curEntry);

        Log.i(TAG, tag + ": find result index = " + index1);

        long newFileSize = 0;
        if (index1 >= 0) {
            CacheEntry findEntry1 = entries.get(index1);
            // The old size snapshot is swapped for a fresh one, so a growing file is not counted
            // twice.
            totalSize -= findEntry1.size;

            findEntry1.updateSize();

            newFileSize = findEntry1.size;
        } else {
            curEntry.updateSize();
            entries.add(curEntry);

            newFileSize = curEntry.size;
        }
        totalSize += newFileSize;

        if (totalSize > maxSize) {
            Collections.sort(entries);
            // Trims to 75% of the limit; for example, playedMaxSize 200 MiB stops at 150 MiB.
            // Reaching the current item ends the loop, so the total can stay above the floor when
            // the current item is among the oldest.
            long minsize = (long) (maxSize * 0.75f);
            while (!entries.isEmpty()
                    && totalSize > minsize) {
                CacheEntry entry = entries.get(0);
                if (TextUtils.equals(entry.path, curEntry.path)) {
                    Log.i(TAG, "can not delete cur cache");
                    break;
                }
                entries.remove(0);
                Log.i(TAG, "------" + tag + ": cache too many, delete:" + shortFileName(entry.path));
                FileUtils.delete(new File(entry.path));
                totalSize -= entry.size;
            }
        }

        return totalSize;
    }

    public final void logState(String tag) {
        // -1 means the directory is missing or could not be listed.
        int size = -1;
        if (directory != null) {
            File[] files = directory.listFiles();
            if (files != null) {
                size = files.length;
            }
        }
        Log.i(TAG, "after " + tag + ", played size = " + playedSize + "(" + playedMaxSize + ")" + ", notplayed size = " + unplayedSize + "(" + unplayedMaxSize + "), played = " + playedEntries.size() + ", unplayed = " + unplayedEntries.size() + ", total = " + size);

    }

    /**
     * Returns the first four characters of the last path segment for compact logs, or null for an
     * empty path or one without a slash.
     */
    public final String shortFileName(String path) {
        if (!TextUtils.isEmpty(path) && path.contains("/")) {
            String[] strs = path.split("/");
            String name = strs[strs.length - 1];
            if (name.length() > 4)
                name = name.substring(0, 4);
            return name;
        }
        return null;
    }

    // 已播放的缓存通过将修改时间前移PLAYED_FILE_MIN_TIME来标记
    public final boolean isPlayedFile(File file) {
        // Any modification time below the threshold counts as played, including that of a missing
        // file, whose time reads as 0.
        return file.lastModified() < CacheEntry.PLAYED_FILE_MIN_TIME;
    }

    @Override
    public void onDownloaded(File file) {
        // A plain download goes into the unplayed bucket unless the item is already in the played
        // list.
        checkAndCleanAsync(file, false);
    }

}
