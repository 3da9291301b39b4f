/*
 * Loads use-time info for one package and merges it into the shared map held by AppUsageHelper. It
 * then reads that package's entry back from the merged map and hands it to the callback. When
 * async is set, delivery goes through AppUseTimeCallbackRunnable on the main thread; otherwise the
 * callback runs on whatever thread called run().
 */
package com.vivo.vreader.novel.utils;

import android.content.Context;

import androidx.core.util.Consumer;

import com.vivo.vreader.common.utils.AppPackageHelper;
import com.vivo.vreader.common.utils.ThreadManager;

import java.util.Map;

public final class AppUseTimeLoader implements Runnable {
    public final AppUsageHelper cache;
    public final Context context;
    public final String packageName;
    public final boolean async;
    public final Consumer<AppPackageHelper.AppUseTimeInfo> resultCallback;

    public AppUseTimeLoader(AppUsageHelper cache, Context context, String packageName, boolean async, Consumer<AppPackageHelper.AppUseTimeInfo> resultCallback) {
        this.cache = cache;
        this.context = context;
        this.packageName = packageName;
        this.async = async;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void run() {
        Map<String, AppPackageHelper.AppUseTimeInfo> useTimeInfos = AppPackageHelper.getAppUseTimeInfo(context, packageName);
        cache.cache.putAll(useTimeInfos);
        // Reading from the merged map rather than from the fresh result means an entry stored
        // earlier, e.g. by UsageStatsLoader, still answers when this query returned nothing for
        // the package.
        AppPackageHelper.AppUseTimeInfo info = cache.cache.get(packageName);
        if (async) {
            ThreadManager.getInstance().runOnMainThread(new AppUseTimeCallbackRunnable(resultCallback, info));
        } else {
            resultCallback.accept(info == null ? new AppPackageHelper.AppUseTimeInfo() : info);
        }
    }
}
