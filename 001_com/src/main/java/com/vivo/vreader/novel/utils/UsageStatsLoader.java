/*
 * Fills AppUsageHelper's shared use-time map with one entry per package from the system usage
 * statistics, aggregated from time 0 up to now. Entries are first gathered in a local map and
 * merged with putAll at the end, so entries for other packages stay and matching ones are
 * overwritten. If the user is still locked, or the query fails or returns nothing, nothing is
 * merged.
 */
package com.vivo.vreader.novel.utils;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.UserManager;

import com.vivo.android.base.log.VLog;
import com.vivo.vreader.common.utils.AppPackageHelper;

import java.util.HashMap;
import java.util.Map;

public final class UsageStatsLoader implements Runnable {
    public final AppUsageHelper cache;
    public final Context context;

    public UsageStatsLoader(AppUsageHelper cache, Context context) {
        this.cache = cache;
        this.context = context;
    }

    @Override
    public final void run() {
        Map<String, AppPackageHelper.AppUseTimeInfo> useTimeInfoMap = cache.cache;
        // Above Android 10 (Q) the query runs only after the user has unlocked the device; on Q
        // and earlier it always runs.
        HashMap<String, AppPackageHelper.AppUseTimeInfo> allInfos = new HashMap<>();
        // 高版本系统需用户解锁后才查询使用情况
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? context.getSystemService(UserManager.class).isUserUnlocked() : true) {
            Map<String, UsageStats> usageStatsMap = null;
            try {
                // The range starts at time 0, so each total covers all the usage the system still
                // keeps, and that total is what setTodayRuntime receives below.
                usageStatsMap = ((UsageStatsManager) context.getSystemService("usagestats"))
                        .queryAndAggregateUsageStats(0L, System.currentTimeMillis());
            } catch (Throwable e) {
                // Any Throwable from the service is only logged, leaving the map null so the merge
                // below adds nothing.
                VLog.w("NOVEL_AppPackageHelper", "getAllAppUseTimeInfo throwable " + e.getMessage());
            }
            if (usageStatsMap != null && !usageStatsMap.isEmpty()) {
                for (Map.Entry<String, UsageStats> entry : usageStatsMap.entrySet()) {
                    String packageName = entry.getKey();
                    UsageStats usageStats = entry.getValue();
                    if (usageStats == null) {
                        continue;
                    }
                    AppPackageHelper.AppUseTimeInfo info = new AppPackageHelper.AppUseTimeInfo();
                    // The stored package name comes from the UsageStats object, while the map key
                    // comes from the entry's key.
                    info.setPackageName(usageStats.getPackageName());
                    info.setLastRuntime(usageStats.getLastTimeUsed());
                    info.setTodayRuntime(usageStats.getTotalTimeInForeground());
                    allInfos.put(packageName, info);
                }
            }
        }
        // putAll merges into the shared map held by cache.cache, the same map AppUseTimeLoader
        // reads.
        useTimeInfoMap.putAll(allInfos);
    }
}
