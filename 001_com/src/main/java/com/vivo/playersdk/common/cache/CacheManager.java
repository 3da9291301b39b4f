/*
 * Static entry points over the SimpleCacheHolder singleton: configure the cache once, report how
 * much of a URL is cached, and delete the cache directory on a worker thread. The EVICTOR_TYPE
 * values match the type numbers init accepts.
 */
package com.vivo.playersdk.common.cache;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.playersdk.common.LogEx;

import java.util.NavigableSet;

public class CacheManager {

    public static int EVICTOR_TYPE_DEFAULT = 0;
    public static int EVICTOR_TYPE_LRUC = 1;//LRUCacheEvictor
    public static int EVICTOR_TYPE_LRUS = 2;//LRUSpanEvictor

    /**
     * 删除全部缓存视频
     *
     * @param context
     */
    public static void clearCache(Context context) {
        SimpleCacheHolder holder = SimpleCacheHolder.getInstance();
        LogEx.i("CacheManagerInternal", "clear cache ");
        // Nothing is deleted until a directory is known; cacheDir is set by init with a path or by
        // the first getCache call.
        if (SimpleCacheHolder.cacheDir != null) {
            WorkerThreadHandler.submitRunnableTask(new CacheDeleteTask(holder));
        }
    }

    /**
     * 获取http缓存的百分比
     * @param context
     * @param url
     * @return 如果没获取到，会返回0.0f
     */
    public static float getCachedPercentByUrl(Context context, String url) {
        // Example: a content length of 1000 with spans of 200 and 50 bytes gives 250 * 100 / 1000
        // = 25.0. A null url, a non-positive length or no span set gives 0.
        float percent = 0.0f;
        if (url != null) {
            // This builds the cache on first use, which fixes its size limit and evictor from then
            // on.
            SimpleCache cache = SimpleCacheHolder.getInstance().getCache(context);
            long contentLength = ContentMetadata.getContentLength(cache.getContentMetadata(url));
            long cachedLength = 0L;
            if (contentLength > 0L) {
                NavigableSet<CacheSpan> cachedSpans = cache.getCachedSpans(url);
                if (cachedSpans != null) {
                    for (CacheSpan span : cachedSpans) {
                        cachedLength += span.length;
                    }
                    percent = (float) (cachedLength * 100L) / contentLength;
                }
            }
        }
        return percent;
    }

    public static void initialize(long size, int evictorType) {
        SimpleCacheHolder.getInstance().init(size, evictorType, null);
    }

    public static void initialize(long size, int evictorType, String path) {
        SimpleCacheHolder.getInstance().init(size, evictorType, path);
    }

    public static boolean initialized() {
        SimpleCacheHolder holder = SimpleCacheHolder.getInstance();
        // Locks the holder, the same monitor the synchronized init holds, so the flag is read
        // consistently.
        synchronized (holder) {
            return holder.isInitialized;
        }
    }
}
