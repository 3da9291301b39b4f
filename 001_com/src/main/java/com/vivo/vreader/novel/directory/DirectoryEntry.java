/*
 * Plain holder for one directory chapter: its title, position, availability, cache status and read
 * progress.
 */
package com.vivo.vreader.novel.directory;

public class DirectoryEntry {
    public String title;
    public int order;
    public boolean isAvailable;
    public int cacheStatus;
    public int readProgress;

    /**
     * Title-only form: order 0, not available, cacheStatus -1, readProgress 0.
     */
    public DirectoryEntry(String title) {
        this.title = title;
        this.order = 0;
        this.isAvailable = false;
        this.cacheStatus = -1;
        this.readProgress = 0;
    }

    /**
     * Same as the full constructor with readProgress fixed at 0.
     */
    public DirectoryEntry(String title, int order,boolean isJinBei, boolean isAvailable, int cacheStatus) {
        this.title = title;
        this.order = order;
        this.isAvailable = isAvailable;
        this.cacheStatus = cacheStatus;
        this.readProgress = 0;
    }

    public DirectoryEntry(String title, int order,boolean isJinBei, boolean isAvailable, int cacheStatus, int readProgress) {
        this.title = title;
        this.order = order;
        this.isAvailable = isAvailable;
        this.cacheStatus = cacheStatus;
        this.readProgress = readProgress;
    }
}
