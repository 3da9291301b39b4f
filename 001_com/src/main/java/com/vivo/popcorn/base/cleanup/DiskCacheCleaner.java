package com.vivo.popcorn.base.cleanup;

import java.io.File;

/** Keeps the proxy cache folder within its limits; told about each file played or downloaded. */
public interface DiskCacheCleaner {
    /** A cache file was used; played tells a played file from a downloaded (preloaded) one. */
    default void checkAndCleanAsync(File file, boolean played) {
        onDownloaded(file);
    }

    /** A cache file was written by a download. */
    void onDownloaded(File file);
}
