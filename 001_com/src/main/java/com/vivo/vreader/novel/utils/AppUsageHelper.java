/*
 * Keeps a process-wide cache of app use-time info keyed by package name and serves it either
 * directly or through a callback. Every lookup checks the cache first. A direct miss queries
 * AppPackageHelper and merges all returned entries into the cache. On the main thread, loading is
 * posted to ThreadHandlerManager's handler; on any other thread the loader runs inline, so that
 * caller waits for it.
 */
package com.vivo.vreader.novel.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.AppPackageHelper;
import com.vivo.vreader.common.utils.ThreadHandlerManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppUsageHelper {

    /**
     * Holder idiom: the instance is created when the holder class is first touched, and the JVM
     * makes that initialization thread-safe.
     */
    public static class InstanceHolder {
        public static final AppUsageHelper INSTANCE = new AppUsageHelper();
    }

    /**
     * Concurrent map, because loaders on the handler thread and callers on other threads read and
     * write it at the same time.
     */
    public final Map<String, AppPackageHelper.AppUseTimeInfo> cache = new ConcurrentHashMap<>();
    public boolean ready;

    private AppUsageHelper() {
    }

    /**
     * Any non-empty cache skips the bulk load. A single earlier getAppUseTime miss therefore also
     * prevents it.
     */
    public void loadUseTimes(Context context) {
        if (!cache.isEmpty()) {
            return;
        }
        boolean isUiThread = Looper.myLooper() == Looper.getMainLooper();
        UsageStatsLoader loader = new UsageStatsLoader(this, context);
        if (isUiThread) {
            ThreadHandlerManager.getInstance().postToHandler(loader, "AppUsageHelper");
        } else {
            loader.run();
        }
    }

    /**
     * Never returns null. An empty package or an entry missing after the query both yield a fresh,
     * empty AppUseTimeInfo.
     */
    public AppPackageHelper.AppUseTimeInfo getAppUseTime(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            VivoLog.info("NOVEL_AppUsageHelper", "getAppUseTime pkgName is null");
            return new AppPackageHelper.AppUseTimeInfo();
        }
        AppPackageHelper.AppUseTimeInfo cachedInfo = cache.get(pkg);
        if (cachedInfo != null) {
            VivoLog.info("NOVEL_AppUsageHelper", "getAppUseTime from cache");
            return cachedInfo;
        }
        // Every entry the query returns is cached, not only pkg, so later lookups for those
        // packages are hits.
        cache.putAll(AppPackageHelper.queryAppUseTimes(context, pkg));
        AppPackageHelper.AppUseTimeInfo appUseTimeInfo = cache.get(pkg);
        VivoLog.info("NOVEL_AppUsageHelper", "getAppUseTime appUseTimeInfo is null ? " + (appUseTimeInfo == null));
        return appUseTimeInfo == null ? new AppPackageHelper.AppUseTimeInfo() : appUseTimeInfo;
    }

    /**
     * The callback runs synchronously, on the caller's thread, for an empty package or a cache
     * hit. Only a miss goes through AppUseTimeLoader.
     */
    public void getAppUseTimeAsync(Context context, String pkg,
            final Consumer<AppPackageHelper.AppUseTimeInfo> callback) {
        if (TextUtils.isEmpty(pkg)) {
            callback.accept(new AppPackageHelper.AppUseTimeInfo());
            return;
        }
        AppPackageHelper.AppUseTimeInfo cachedInfo = cache.get(pkg);
        if (cachedInfo != null) {
            callback.accept(cachedInfo);
            return;
        }
        boolean isUiThread = Looper.myLooper() == Looper.getMainLooper();
        if (isUiThread) {
            ThreadHandlerManager.getInstance().postToHandler(
                    new AppUseTimeLoader(this, context, pkg, true, callback), "AppUsageHelper");
        } else {
            new AppUseTimeLoader(this, context, pkg, false, callback).run();
        }
    }
}
