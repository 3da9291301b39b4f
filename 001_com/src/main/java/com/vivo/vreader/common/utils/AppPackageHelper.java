/*
 * Reads the system usage statistics for one package over the window from local midnight to now,
 * and returns them as a map keyed by the package name. The map is always non-null: it holds at
 * most one entry, and it is empty when the input is missing, the service is unavailable, the query
 * fails or the package has no usage today. queryAppUseTimes is the same call under another name.
 */
package com.vivo.vreader.common.utils;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * How long apps were used, from the system usage statistics: for a package, its foreground time
 * since the start of today and when it was last used.
 */
public class AppPackageHelper {

    /**
     * lastRuntime holds the epoch milliseconds of the last use, and todayRuntime holds the
     * milliseconds spent in the foreground since midnight.
     */
    public static class AppUseTimeInfo {
        private String packageName;
        private long lastRuntime;
        private long todayRuntime;

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public long getLastRuntime() {
            return lastRuntime;
        }

        public void setLastRuntime(long lastRuntime) {
            this.lastRuntime = lastRuntime;
        }

        public long getTodayRuntime() {
            return todayRuntime;
        }

        public void setTodayRuntime(long todayRuntime) {
            this.todayRuntime = todayRuntime;
        }
    }

    /** Today's use of the package (an empty map when the statistics can't be read). */
    public static Map<String, AppUseTimeInfo> getAppUseTimeInfo(Context context, String packageName) {
        // The map is created before the checks so that every early return still hands back an
        // empty map rather than null.
        Map<String, AppUseTimeInfo> result = new HashMap<>();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return result;
        }
        // Zeroing the hour, minute, second and millisecond fields gives local midnight of today;
        // at 14:30 the window therefore covers 00:00 to 14:30, about 14.5 hours.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Map<String, UsageStats> stats;
        try {
            // Any exception or error from the service lookup or the query leaves stats null, which
            // makes the result an empty map.
            UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            stats = manager == null ? null
                    : manager.queryAndAggregateUsageStats(start.getTimeInMillis(), System.currentTimeMillis());
        } catch (Throwable e) {
            stats = null;
        }
        if (stats != null) {
            // A package that was not used in the window has no entry in the aggregated stats, so
            // nothing is added for it.
            UsageStats usage = stats.get(packageName);
            if (usage != null) {
                AppUseTimeInfo info = new AppUseTimeInfo();
                info.setPackageName(packageName);
                info.setLastRuntime(usage.getLastTimeUsed());
                info.setTodayRuntime(usage.getTotalTimeInForeground());
                result.put(packageName, info);
            }
        }
        return result;
    }

    public static Map<String, AppUseTimeInfo> queryAppUseTimes(Context context, String packageName) {
        return getAppUseTimeInfo(context, packageName);
    }
}
