package com.vivo.vreader.common.imageloader;

import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.MemoryCache;

import java.util.concurrent.ExecutorService;

/**
 * The Glide engine that BrowserGlideModule puts in place of the stock one, built from the
 * builder's own memory cache, disk cache factory and executors.
 */
public class BrowserGlideEngine extends Engine {
    public BrowserGlideEngine(MemoryCache memoryCache, DiskCache.Factory diskCacheFactory,
            ExecutorService diskCacheService, ExecutorService sourceService) {
        super(memoryCache, diskCacheFactory, diskCacheService, sourceService);
    }
}
