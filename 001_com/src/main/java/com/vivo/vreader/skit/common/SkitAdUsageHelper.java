/*
 * Answers two kinds of question about an ad app: how much of the configured foreground time it
 * still needs, and whether its id is stored as done or given up today. Remaining time sums
 * UsageStatsManager foreground time since the app's last install or update. Both lists come from
 * one JSON entry in the skit preferences and are cached in instance fields.
 */
package com.vivo.vreader.skit.common;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.DateUtils;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.skit.huoshan.bean.AppExcAdvConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Description: 短剧广告应用使用情况（已完成、已放弃）工具类
 */
public class SkitAdUsageHelper {

    public static volatile SkitAdUsageHelper instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads each creating one.
     */
    public static SkitAdUsageHelper getInstance() {
        if (instance == null) {
            synchronized (SkitAdUsageHelper.class) {
                if (instance == null) {
                    instance = new SkitAdUsageHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 用配置的停留时长减去广告应用自最近一次安装或更新以来的前台使用时长。
     * 配置或广告应用信息缺失时返回 Integer.MAX_VALUE。
     *
     * @return 剩余时间(s)，已超出时为 0 或负数
     */
    public static int getRemainingForegroundSeconds(Context context, List<AppExcAdvConfig> adConfigs, AdObject adObject) {
        // When config or app info is missing, Long.MAX_VALUE stays; dividing by 1000.0 and casting
        // to int saturates to Integer.MAX_VALUE.
        long remainingMill = Long.MAX_VALUE;
        if (!QCrashUtils.isListEmpty(adConfigs) && adObject != null && adObject.appInfo != null) {
            // Only the first config entry counts; multiplying by 1000L keeps large values from
            // overflowing int.
            long timeThreshold = adConfigs.get(0).searchStayTime * 1000L;
            String adPkg = adObject.appInfo.appPackage;
            // An uninstalled package yields 0, so the usage query then starts at the epoch.
            long mLastInstallTime = getAppLastUpdateTime(context, adPkg);
            long currentTime = System.currentTimeMillis();
            long usedTime = 0L;
            // 查询从最近一次安装或更新到现在的使用情况
            UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            List<UsageStats> stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, mLastInstallTime, currentTime);
            // All entries for the package are summed. With no match, usedTime stays 0 and
            // the full threshold remains.
            for (UsageStats st : stats) {
                if (st.getPackageName().equals(adPkg)) {
                    usedTime += st.getTotalTimeInForeground();
                }
            }
            remainingMill = timeThreshold - usedTime;
        }
        // Example: a stay time of 60 s with 45,500 ms used leaves 14,500 ms, which rounds up to
        // 15; 61,000 ms used gives -1.
        return (int) Math.ceil(remainingMill / 1000.0);
    }

    /**
     * Returns lastUpdateTime in epoch ms, or 0 when the install check fails, getPackageInfo
     * returns null or the package is not found.
     */
    public static long getAppLastUpdateTime(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            if (!AppStatusManager.INSTANCE.isInstalledWithVersion(packageName, Integer.MIN_VALUE)) {
                return 0L;
            }
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            if (info == null) {
                return 0L;
            }
            return info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Cache of done app ids, reused by later calls while it is non-empty.
     */
    public List<Integer> watchedDoneAppIds;

    public boolean isAppUsageDone(int id) {
        JSONObject object = JsonUtils.parseJSONObject(SkitSpHolder.sp.getString("KEY_SKIT_AD_CPD_USAGE_DONE_APPS", ""));
        long time = JsonUtils.getLongOrDefault("time", object, 0L);
        // The cached list is reloaded from the stored JSON only when QCrashUtils.isListEmpty(watchedDoneAppIds) holds.
        if (QCrashUtils.isListEmpty(watchedDoneAppIds)) {
            watchedDoneAppIds = JsonUtils.parseArray(JsonUtils.getString("usage_done_apps", object), Integer.class);
        }
        // True only when the list holds id and the stored time is today; a missing time defaults
        // to 0, which is not today, so the result is false.
        if (!QCrashUtils.isListEmpty(watchedDoneAppIds) && DateUtils.isToday(time)) {
            return watchedDoneAppIds.contains(id);
        }
        return false;
    }

    /**
     * Cache of given-up ids, loaded once while null and then kept; the empty-list fallback spares
     * later calls a null check.
     */
    public List<Integer> giveUpAppIds;

    public boolean isAppGiveUp(int id) {
        JSONObject object = JsonUtils.parseJSONObject(SkitSpHolder.sp.getString("KEY_SKIT_AD_CPD_USAGE_DONE_APPS", ""));
        long time = JsonUtils.getLongOrDefault("time", object, 0L);
        if (giveUpAppIds == null) {
            giveUpAppIds = JsonUtils.parseArray(JsonUtils.getString("usage_give_up_apps", object), Integer.class);
            if (giveUpAppIds == null) {
                giveUpAppIds = new ArrayList<>();
            }
        }
        // A stored time not from today expires the whole entry: the key, which also holds the done
        // list, is removed and the cached give-up ids are cleared.
        if (!DateUtils.isToday(time)) {
            SkitSpHolder.sp.remove3("KEY_SKIT_AD_CPD_USAGE_DONE_APPS");
            giveUpAppIds.clear();
        }
        return giveUpAppIds.contains(id);
    }
}
