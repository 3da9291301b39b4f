/*
 * A Glide module that swaps Glide's engine for a BrowserEngine built from the builder's memory
 * cache, disk cache factory and two executors. applyOptions only saves the builder.
 * registerComponents reads that builder's private fields by reflection and then writes the new
 * engine into Glide's private engine field, so applyOptions has to run first. Any failure leaves
 * Glide's own engine in place.
 */
package com.vivo.content.base.imageloader;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.module.GlideModule;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;

/**
 * GlideModule
 * 全局配置
 */
public class BrowserGlideModule implements GlideModule {

    /**
     * Holds the builder between the two GlideModule callbacks.
     */
    public GlideBuilder glideBuilder;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        glideBuilder = builder;
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        BrowserEngine proxy = null;
        try {
            MemoryCache memoryCache;
            DiskCache.Factory diskCacheFactory;
            ExecutorService diskCacheService;
            ExecutorService sourceService;
            Field field;
            // These private fields are looked up by name. If a name is missing, or glideBuilder is
            // null, the exception is caught and logged, and proxy stays null.
            Class<?> clazz = glideBuilder.getClass();
            field = clazz.getDeclaredField("memoryCache");
            field.setAccessible(true);
            memoryCache = (MemoryCache) field.get(glideBuilder);

            field = clazz.getDeclaredField("diskCacheFactory");
            field.setAccessible(true);
            diskCacheFactory = (DiskCache.Factory) field.get(glideBuilder);
            field = clazz.getDeclaredField("diskCacheService");
            field.setAccessible(true);
            diskCacheService = (ExecutorService) field.get(glideBuilder);
            field = clazz.getDeclaredField("sourceService");
            field.setAccessible(true);
            sourceService = (ExecutorService) field.get(glideBuilder);
            proxy = new BrowserEngine(memoryCache, diskCacheFactory, diskCacheService, sourceService);
        } catch (Exception e) {
            Log.e("BrowserGlideModule", "-=-=-=" + e.getMessage());
        }
        // Without a proxy, Glide's original engine is kept.
        if (proxy == null) {
            return;
        }
        try {
            // Replace Glide's engine with the custom one via reflection
            Field engine = glide.getClass().getDeclaredField("engine");
            engine.setAccessible(true);
            // The swap happens after Glide is built. On failure, the stack trace is printed and
            // the original engine stays.
            engine.set(glide, proxy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
