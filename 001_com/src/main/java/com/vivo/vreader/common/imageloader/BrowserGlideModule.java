/*
 * Replaces the engine inside Glide with a BrowserGlideEngine built from the builder's own
 * settings. Glide calls applyOptions before registerComponents, so the builder is captured first
 * and read afterwards. registerComponents uses reflection to pull the memory cache, disk cache
 * factory and two executors out of the builder's private fields, builds the engine, then writes it
 * into Glide's private "engine" field. If any reflective step throws, the error is logged or
 * printed and Glide keeps its original engine.
 */
package com.vivo.vreader.common.imageloader;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.module.GlideModule;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;

public class BrowserGlideModule implements GlideModule {
    /**
     * Written by applyOptions and read by registerComponents; if registerComponents ran without
     * applyOptions this stays null, getClass() throws, and the catch below leaves Glide unchanged.
     */
    public GlideBuilder glideBuilder;

    @Override public void applyOptions(Context context, GlideBuilder builder) {
        glideBuilder = builder;
    }

    //自定义Gideengine
    @Override
    public void registerComponents(Context context, Glide glide) {
        BrowserGlideEngine glideEngine = null;
        try {
            // 先获取GlideBuilder中的 全局变量和属性
            Field memoryCacheInBuild = glideBuilder.getClass().getDeclaredField("memoryCache");
            memoryCacheInBuild.setAccessible(true);
            MemoryCache memoryCache = (MemoryCache) memoryCacheInBuild.get(glideBuilder);

            Field diskCacheFactoryInBuild = glideBuilder.getClass().getDeclaredField("diskCacheFactory");
            diskCacheFactoryInBuild.setAccessible(true);
            DiskCache.Factory diskCacheFactory = (DiskCache.Factory) diskCacheFactoryInBuild.get(glideBuilder);

            Field diskCacheExecutorInBuild = glideBuilder.getClass().getDeclaredField("diskCacheService");
            diskCacheExecutorInBuild.setAccessible(true);
            ExecutorService diskCacheExecutor = (ExecutorService) diskCacheExecutorInBuild.get(glideBuilder);

            Field sourceExecutorInBuild = glideBuilder.getClass().getDeclaredField("sourceService");
            sourceExecutorInBuild.setAccessible(true);
            ExecutorService sourceExecutor = (ExecutorService) sourceExecutorInBuild.get(glideBuilder);

            // 然后将 上面获取的参数 传入 到自定义的 Glide引擎
            glideEngine = new BrowserGlideEngine(memoryCache, diskCacheFactory, diskCacheExecutor, sourceExecutor);
        } catch (Exception e) {
            Log.e("BrowserGlideModule", "-=-=-=" + e.getMessage());
        }
        // glideEngine stays null when any read above failed, so nothing is written into Glide.
        if (glideEngine == null) return;
        try {
            Field engineInGlide = glide.getClass().getDeclaredField("engine");
            engineInGlide.setAccessible(true);
            // Overwrites Glide's private engine field, so image loads that Glide runs through that
            // field use BrowserGlideEngine.
            engineInGlide.set(glide, glideEngine);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
