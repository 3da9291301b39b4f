/*
 * When run, deletes the directory held in SimpleCacheHolder.cacheDir, reading that field at run
 * time rather than at construction.
 */
package com.vivo.playersdk.common.cache;

import com.google.android.exoplayer2.upstream.cache.SimpleCache;

public class CacheDeleteTask implements Runnable {

    public CacheDeleteTask(SimpleCacheHolder simpleCacheHolder) {
    }

    @Override
    public void run() {
        SimpleCache.delete(SimpleCacheHolder.cacheDir, null);
    }
}
