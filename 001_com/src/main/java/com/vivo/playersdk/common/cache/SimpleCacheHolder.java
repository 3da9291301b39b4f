/*
 * Process-wide holder for one SimpleCache. init stores the size limit, evictor type and optional
 * directory, and takes effect only once. getCache then builds the cache lazily from those static
 * values on its first call. Calling init after the first getCache does not change the cache
 * already built.
 */
package com.vivo.playersdk.common.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.cache.CacheEvictor;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * Description: 缓存视频
 *
 */
public class SimpleCacheHolder {
    public volatile static SimpleCacheHolder instance = null;
    public static File cacheDir;

    //2-LRUS evictor; 1-LRUC evictor;0-Default evictor;
    private static int EVICTOR_TYPE_DEFAULT = 0;
    private static int EVICTOR_TYPE_DEFAULT_LRUS = 2;
    public static int evictorType = EVICTOR_TYPE_DEFAULT_LRUS;
    public boolean isInitialized = false;

    //100MB as cache size by default.
    public static long MAX_CACHE_SIZE = 100 * 1024 * 1024;

    public SimpleCache cache;

    public SimpleCacheHolder() {
    }

    public static SimpleCacheHolder getInstance() {
        // Double-checked locking on a volatile field, so only one holder is created even when
        // threads race.
        if (instance == null) {
            synchronized (SimpleCacheHolder.class) {
                if (instance == null) {
                    instance = new SimpleCacheHolder();
                }
            }
        }
        return instance;
    }

    public synchronized void init(long size, int type, String path) {
        if (isInitialized) {
            return;
        }
        isInitialized = true;
        // Types above 2 fall back to 0; negative types pass through, and getCache treats them like
        // type 1.
        if (type > 2) {
            type = EVICTOR_TYPE_DEFAULT;
        }
        evictorType = type;
        long cacheSize = size;
        // Example: 10 MB becomes 20 MB and 2 GB becomes 1 GB; without init, the limit stays at 100
        // MB.
        if (size < 20 * 1024 * 1024) {
            cacheSize = 20 * 1024 * 1024;
        } else if (size > 1024 * 1024 * 1024) {
            cacheSize = 1024 * 1024 * 1024;
        }
        MAX_CACHE_SIZE = cacheSize;

        if (TextUtils.isEmpty(path)) {
            return;
        }
        cacheDir = new File(path);
        if (!cacheDir.exists()) {
            // mkdir creates only the last path element, so if a parent is missing the directory
            // stays absent and getCache uses its fallback.
            cacheDir.mkdir();
        }
    }

    public synchronized SimpleCache getCache(Context context) {
        if (cache == null) {
            CacheEvictor evictor;
            // Type 1, and any value other than 0 or 2, gets ExoPlayer's
            // LeastRecentlyUsedCacheEvictor.
            if (evictorType == EVICTOR_TYPE_DEFAULT) {
                evictor = new LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE);
            } else if (evictorType == EVICTOR_TYPE_DEFAULT_LRUS) {
                evictor = new LeastRecentlyUsedSpanEvictor(MAX_CACHE_SIZE);
            } else {
                evictor = new LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE);
            }
            // The fallback under the app's external cache directory also replaces a path given to
            // init that does not exist.
            if (cacheDir == null || !cacheDir.exists()) {
                cacheDir = new File(context.getExternalCacheDir(), "app_media_cache");
            }
            cache = new SimpleCache(cacheDir, evictor);
        }
        return cache;
    }
}
