/*
 * Tracks one cached item by its path plus a snapshot of its size. Entries sort oldest-first by the
 * file's modification time, and two entries are equal when their paths match.
 */
package com.vivo.popcorn.base.cleanup;

import com.vivo.popcorn.base.FileUtils;

import java.io.File;
import java.util.Objects;

public class CacheEntry implements Comparable {
    /**
     * Time threshold in milliseconds. SizeLimitedDiskCache moves a played file's modification time
     * back by this amount and treats any time below it as played.
     */
    public static final long PLAYED_FILE_MIN_TIME = 1500000000000l;

    public long size;
    public String path;

    public CacheEntry(String path) {
        this.path = path;
    }

    public void updateSize() {
        File file = new File(path);
        size = FileUtils.sizeOf(file);
    }

    @Override
    public int compareTo(Object o) {
        CacheEntry entry = (CacheEntry)o;
        if (this == entry) {
            return 0;
        }
        // Times are read from disk on every comparison. A missing file reports 0, so it sorts
        // first.
        long thisModified = new File(path).lastModified();
        long oModified = new File(entry.path).lastModified();
        if (thisModified < oModified) {
            return -1;
        }
        if (thisModified > oModified) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || CacheEntry.class != obj.getClass()) {
            return false;
        }

        CacheEntry o1 = (CacheEntry)obj;
        return Objects.equals(this.path, o1.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path);
    }
}
