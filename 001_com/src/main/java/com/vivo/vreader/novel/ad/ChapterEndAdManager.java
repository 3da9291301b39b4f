/*
 * Singleton that tracks chapter-end CPC ads. ChapterEndAdLoadListener fills the in-memory cache
 * queue and ChapterEndDialogAdLoadListener appends dialog candidates. Four records survive
 * restarts in BookshelfSp: rewarded ads plus the latest reward time, ads recorded for the dialog,
 * the state-changed ad and the last cached ad. The constructor loads them once, and each setter or
 * add rewrites its record. Ads match by app package when both are download ads and by adUuid when
 * neither is; an ad of one kind never matches one of the other. checkTaskTimeOut drops records
 * from earlier days.
 */
package com.vivo.vreader.novel.ad;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.android.base.log.VLog;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.bean.ChapterGoldCpc;
import com.vivo.vreader.novel.bean.ObtainedRewardAd;
import com.vivo.vreader.novel.bean.ReaderEndStimulate;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ChapterEndAdManager {
    public static volatile ChapterEndAdManager instance;
    /**
     * 构造函数 初始化缓存值
     */
    public ChapterEndAdManager() {
        // Field initializers such as adQueue run before this body even though they are declared
        // below it, so the queue and lists already exist here. Each record stays null when its
        // stored string is empty.
        SpStore sp = BookshelfSp.SP;
        //上次获得奖励的时间
        obtainedRewardTime = sp.getLong(KEY_CHAPTER_END_AD_DOWNLOAD_TIME,0);

        //lastCacheAd
        String lastString = sp.getString(KEY_CHAPTER_END_AD_DOWNLOAD_LAST, "");
        if (!TextUtils.isEmpty(lastString)) {
            lastCacheAd = ChapterGoldCpc.fromJson(lastString);
        }

        //stateChangeAd
        String stateString = sp.getString(KEY_CHAPTER_END_AD_DOWNLOAD, "");
        if (!TextUtils.isEmpty(stateString)) {
            stateChangeAd = ChapterGoldCpc.fromJson(stateString);
        }

        //rewardAds
        String jsonString = sp.getString(KEY_CHAPTER_END_AD_DOWNLOAD_LIST, "");
        if (!TextUtils.isEmpty(jsonString)) {
            // Gson's TypeToken keeps the element type of the generic list, which a plain
            // List.class would lose to erasure, so the entries come back as ObtainedRewardAd.
            Type type = new TypeToken<List<ObtainedRewardAd>>() {
            }.getType();
            obtainedRewardAds = (List<ObtainedRewardAd>) JsonUtils.fromJsonType(jsonString, type);
        }
        //dialogDownloadAds
        String dialogDownloadString = sp.getString(KEY_CHAPTER_END_DIALOG_AD_DOWNLOAD_LIST, "");
        if (!TextUtils.isEmpty(dialogDownloadString)) {
            dialogDownloadAds = ChapterGoldCpc.fromJsonList(dialogDownloadString);
        }
        // Sizes print as null when a list was never loaded.
        VLog.d("NOVEL_ChapterEndAdManager", "init " +
                " lastCacheAd is empty：" + TextUtils.isEmpty(lastString) +
                "  stateChangeAd is empty：" + TextUtils.isEmpty(stateString) +
                "  rewardAds is empty：" + TextUtils.isEmpty(jsonString) +
                "  mObtainedRewardAds size：" + (obtainedRewardAds != null ? obtainedRewardAds.size() : null)+
                "  dialogDownloadAds is empty：" + TextUtils.isEmpty(dialogDownloadString)+
                "  mDialogDownloadAdList size：" +  (dialogDownloadAds != null ? dialogDownloadAds.size() : null));
    }



    /**
     * 保存已经获得的奖励的广告
     */
    private static final String KEY_CHAPTER_END_AD_DOWNLOAD_LIST = "KEY_CHAPTER_END_AD_DOWNLOAD_LIST";
    /**
     * 保存最近一次的获得的广告任务的时间
     */
    private static final String KEY_CHAPTER_END_AD_DOWNLOAD_TIME = "KEY_CHAPTER_END_AD_DOWNLOAD_TIME";
    /**
     * 记录状态变化的广告数据
     */
    private static final String KEY_CHAPTER_END_AD_DOWNLOAD = "KEY_CHAPTER_END_AD_DOWNLOAD";

    /**
     * Holds lastCacheAd as JSON; setLastCacheAd writes it and stores null for a null ad.
     */
    private static final String KEY_CHAPTER_END_AD_DOWNLOAD_LAST = "KEY_CHAPTER_END_AD_DOWNLOAD_LAST";
    /**
     * 弹框类型广告
     */
    private static final String KEY_CHAPTER_END_DIALOG_AD_DOWNLOAD_LIST = "KEY_CHAPTER_END_DIALOG_AD_DOWNLOAD_LIST";

    /**
     * 记录已经获得奖励广告信息的集合 （粒度 按天）
     */
    public List<ObtainedRewardAd> obtainedRewardAds;

    /**
     * Wall-clock time of the latest addObtainedRewardAd; checkTaskTimeOut keeps the reward list
     * only while this is today.
     */
    public long obtainedRewardTime;


    /**
     * 用于充当缓存的队列
     */
    public final ConcurrentLinkedQueue<AdObject> adQueue = new ConcurrentLinkedQueue<>();
    /**
     * Dialog candidates; the dialog listener appends each filtered batch and passes this same list
     * object to onDialogAdsLoaded.
     */
    public final List<ChapterGoldCpc> chapterGoldCpcs = new ArrayList<>();
    /**
     * Null until loaded from BookshelfSp or created by the first addDialogDownloadAd.
     */
    public List<ChapterGoldCpc> dialogDownloadAds;
    /**
     * Setting it to null through setStateChangeAd also resets lastAdRequestTime to 0.
     */
    public ChapterGoldCpc stateChangeAd;
    public ChapterGoldCpc lastCacheAd;
    /**
     * Both flags are cleared by the load listeners; they are volatile so a flag cleared in a
     * listener callback is seen by other threads.
     */
    public volatile boolean isRequesting = false;
    public volatile boolean isDialogRequesting = false;

    /**
     * 上次广告请求时间
     */
    public volatile long lastAdRequestTime = 0;
    /**
     * Stamped by the dialog listener on failure and when a batch yields at least one candidate.
     */
    public volatile long lastDialogRequestTime = 0;


    /**
     * 获取单例
     */
    public static ChapterEndAdManager getInstance() {
        // Double-checked locking; instance is volatile, so other threads see a fully constructed
        // manager.
        if (instance == null) {
            synchronized (ChapterEndAdManager.class) {
                if (instance == null) {
                    instance = new ChapterEndAdManager();
                }
            }
        }
        return instance;
    }

    public static int getRequiredTimes() {
        // Uses the configured requiredTimes when it is positive; a missing config or a value of 0
        // or below gives 5.
        ArticleTailConfigHelper instance = ArticleTailConfigHelper.InstanceHolder.INSTANCE;
        ReaderEndStimulate endStimulate = instance.endStimulate;
        if (endStimulate != null) {
            int requiredTimes = endStimulate.requiredTimes;
            if (requiredTimes > 0) {
                return requiredTimes;
            }
        }
        return 5;
    }


    /** Reward ads obtained today at chapter ends (older records are dropped first). */
    public static int getIncentiveAdCount() {
        ChapterEndAdManager manager = getInstance();
        // Pruning first means records from an earlier day are not counted: three rewards stamped
        // yesterday give 0.
        manager.checkTaskTimeOut();
        return manager.obtainedRewardAds == null ? 0 : manager.obtainedRewardAds.size();
    }

    /**
     * 清理非当天的已获奖励广告记录及弹框广告记录
     */
    public final void checkTaskTimeOut() {
        VLog.i("NOVEL_ChapterEndAdManager",
                "checkTaskTimeOut mObtainedRewardTime：" + obtainedRewardTime);
        // The whole reward list hinges on one timestamp, the latest reward time. If that was
        // yesterday, the list is emptied in memory and on disk, and the last cached ad is dropped
        // too.
        if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(obtainedRewardAds) || DateUtils.isToday(obtainedRewardTime)) {
            VLog.d("NOVEL_ChapterEndAdManager", "clearObtainedRewardAdRecord  return");
        } else {
            VLog.d("NOVEL_ChapterEndAdManager", "clearObtainedRewardAdRecord  clear");
            obtainedRewardAds.clear();
            //保存到硬盘
            BookshelfSp.SP.edit().putString(KEY_CHAPTER_END_AD_DOWNLOAD_LIST,"").apply();
            //置空最近一次的缓存
            setLastCacheAd(null);
        }

        // The dialog record is judged by its first entry alone; when that entry is not from today,
        // every entry is cleared.
        if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(dialogDownloadAds)) {
            VLog.d("NOVEL_ChapterEndAdManager",
                    "clearDialogDownloadAd mDialogDownloadAdList is null");
        } else if (dialogDownloadAds.get(0).isToday()) {
            VLog.d("NOVEL_ChapterEndAdManager",
                    "clearDialogDownloadAd is today");
        } else {
            VLog.d("NOVEL_ChapterEndAdManager",
                    "clearDialogDownloadAd clear");
            dialogDownloadAds.clear();
            //保存到硬盘
            BookshelfSp.SP.edit().putString(KEY_CHAPTER_END_DIALOG_AD_DOWNLOAD_LIST,"").apply();
        }
    }


    /**
     * 判断广告是否在弹框广告记录中
     *
     * @return boolean true 广告存在记录中
     */
    public final boolean hasDialogDownloadAd(AdObject adObject)  {
        if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(dialogDownloadAds)) {
            return false;
        }
        for (AdObject ad : dialogDownloadAds) {
            // Record entries without appInfo are skipped for the package match, and the caller
            // must pass a non-null ad.
            if (ad.isTypeOfDownloadAd() && adObject.isTypeOfDownloadAd()) {
                AdObject.AppInfo2 appInfo = ad.appInfo;
                if (appInfo == null) {
                    continue;
                }
                if (adObject.appInfo != null) {
                    if (TextUtils.equals(appInfo.appPackage, adObject.appInfo.appPackage)) {
                        //优先使用包名
                        return true;
                    }
                }
            }
            if (!ad.isTypeOfDownloadAd() && !adObject.isTypeOfDownloadAd() && TextUtils.equals(ad.adUuid, adObject.adUuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断广告是否缓存中
     *
     * @return boolean true 广告存在缓存中
     */
    public final boolean hasDownloadAd(AdObject adObject) {
        if (adQueue.isEmpty()) {
            return false;
        }
        // Iteration over the concurrent queue is weakly consistent, so a load listener changing it
        // at the same time does not cause an exception.
        for (AdObject ad : adQueue) {
            if (ad.isTypeOfDownloadAd() && adObject.isTypeOfDownloadAd()) {
                AdObject.AppInfo2 appInfo = ad.appInfo;
                if (appInfo == null) {
                    continue;
                }
                if (adObject.appInfo != null) {
                    if (TextUtils.equals(appInfo.appPackage, adObject.appInfo.appPackage)) {
                        //优先使用包名
                        return true;
                    }
                }
            }
            if (!ad.isTypeOfDownloadAd() && !adObject.isTypeOfDownloadAd() && TextUtils.equals(ad.adUuid, adObject.adUuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断广告是否获得奖励
     *
     * @return boolean true 广告已经获得奖励
     */
    public final boolean hasObtainedRewardAd(AdObject adObject)  {
        // No record, or a record never loaded, means no ad has been rewarded.
        if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(obtainedRewardAds)) {
            return false;
        }
        for (ObtainedRewardAd ad : obtainedRewardAds) {
            // Compares against the download flag, package and adUuid captured in each record when
            // it was added.
            if (ad.isTypeOfDownloadAd && adObject.isTypeOfDownloadAd()) {
                //优先包名
                if (adObject.appInfo != null) {
                    if (TextUtils.equals(ad.appPackage, adObject.appInfo.appPackage)) {
                        return true;
                    }
                }
            } else if (!ad.isTypeOfDownloadAd && !adObject.isTypeOfDownloadAd() && TextUtils.equals(ad.adUuid, adObject.adUuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the given reward record holds the ad: download ads match by package, others by
     * adUuid (as in hasObtainedRewardAd).
     */
    public final boolean containsAd(List<ObtainedRewardAd> list, AdObject adObject) {
        // Null-safe variant over any record list: a null ad, or an empty or null list, gives
        // false.
        if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(list) || adObject == null) {
            return false;
        }
        for (ObtainedRewardAd ad : list) {
            if (ad.isTypeOfDownloadAd && adObject.isTypeOfDownloadAd()) {
                if (adObject.appInfo != null && TextUtils.equals(ad.appPackage, adObject.appInfo.appPackage)) {
                    return true;
                }
            } else if (!ad.isTypeOfDownloadAd && !adObject.isTypeOfDownloadAd() && TextUtils.equals(ad.adUuid, adObject.adUuid)) {
                return true;
            }
        }
        return false;
    }

    /** The ad's cash task is done (status 1). */
    public final boolean isCashTaskDone(ChapterGoldCpc chapterGoldCpc) {
        return chapterGoldCpc != null && chapterGoldCpc.isStatusDone();
    }

    /** The ad's cash status was stamped on an earlier day. */
    public final boolean isAdExpired(ChapterGoldCpc chapterGoldCpc) {
        // An unstamped ad, with time 0, never counts as expired; one stamped on an earlier day
        // does.
        return chapterGoldCpc != null && chapterGoldCpc.getCashStatusTime() > 0 && !chapterGoldCpc.isToday();
    }

    /**
     * The ad is taken elsewhere: it is the state-changed ad, in the dialog record or in the cache
     * queue (the filters a fresh dialog request applies).
     */
    public final boolean isAdUnavailable(ChapterGoldCpc chapterGoldCpc) {
        // Unlike the dialog listener's filter, this does not consult the reward record.
        return chapterGoldCpc != null && (isSameAd(stateChangeAd, chapterGoldCpc)
                || hasDialogDownloadAd(chapterGoldCpc) || hasDownloadAd(chapterGoldCpc));
    }

    /**
     * 判断两个广告是否相同
     *
     * @return boolean true ,false
     */
    public final boolean isSameAd(ChapterGoldCpc chapterGoldCpc, AdObject adObject) {
        // A null record gives false. Two download ads also give false when either lacks appInfo,
        // rather than falling back to adUuid.
        if (chapterGoldCpc == null) {
            return false;
        }
        if (chapterGoldCpc.isTypeOfDownloadAd() && adObject.isTypeOfDownloadAd()) {
            //优先包名
            if (chapterGoldCpc.appInfo == null || adObject.appInfo == null) {
                return false;
            }
            return TextUtils.equals(chapterGoldCpc.appInfo.appPackage, adObject.appInfo.appPackage);
        }
        return !chapterGoldCpc.isTypeOfDownloadAd() && !adObject.isTypeOfDownloadAd()
                && TextUtils.equals(chapterGoldCpc.adUuid, adObject.adUuid);
    }

    /**
     *  添加 弹框类型广告信息 用于记录
     */
    public void addDialogDownloadAd(ChapterGoldCpc chapterGoldCpc) {
        // Removes any existing entry for the same ad, stamps the ad with the current time and
        // appends it, then rewrites the whole record. An ad matched by package or adUuid therefore
        // keeps one entry, the newest.
        if (chapterGoldCpc == null) {
            return;
        }
        if (dialogDownloadAds == null) {
            dialogDownloadAds = new ArrayList<>();
        }

        //优先去重
        if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(dialogDownloadAds)) {
            Iterator<ChapterGoldCpc> iterator = dialogDownloadAds.iterator();
            while (iterator.hasNext()) {
                ChapterGoldCpc ad = iterator.next();
                if (ad.isTypeOfDownloadAd() && ad.appInfo != null) {
                    // 下载类型，优先用包名
                    if (chapterGoldCpc.isTypeOfDownloadAd()) {
                        if (chapterGoldCpc.appInfo == null) {
                            // A new download ad without appInfo cannot be matched by package, so
                            // no entry is removed for it.
                            continue;
                        }
                        if (TextUtils.equals(
                                ad.appInfo.appPackage, chapterGoldCpc.appInfo.appPackage)) {
                            iterator.remove();
                        }
                        // A download entry with appInfo is compared with a new download ad by
                        // package only; adUuid is not checked for this pair.
                        continue;
                    }
                }
                if (!ad.isTypeOfDownloadAd() && !chapterGoldCpc.isTypeOfDownloadAd() &&
                        TextUtils.equals(ad.adUuid, chapterGoldCpc.adUuid)) {
                    iterator.remove();
                }
            }
        }
        //记录缓存时间
        chapterGoldCpc.setCashStatusTime(TimeSource.INSTANCE.now());
        // The stamp set just above is what isAdExpired reads.
        dialogDownloadAds.add(chapterGoldCpc);
        //刷新缓存
        BookshelfSp.SP.edit().putString(KEY_CHAPTER_END_DIALOG_AD_DOWNLOAD_LIST,
                ChapterGoldCpc.toJsonList(dialogDownloadAds)).apply();
    }

    /**
     *  设置最近一次缓存的广告并保存
     */
    public void setLastCacheAd(ChapterGoldCpc chapterGoldCpc) {
        // A null ad stores null instead of an empty string; the constructor treats both as absent.
        lastCacheAd = chapterGoldCpc;
        //刷新缓存
        BookshelfSp.SP.edit().putString(KEY_CHAPTER_END_AD_DOWNLOAD_LAST,
                lastCacheAd != null ? lastCacheAd.getJsonString() : null).apply();
    }

    /**
     * 添加 已经获得奖励的广告
     */
    public void addObtainedRewardAd(ChapterGoldCpc chapterGoldCpc) {
        // Keeps one record per ad, matched by package or adUuid, and stores package "" and
        // versionCode -1 for an ad without appInfo. The reward time and the list are written in a
        // single apply.
        if (chapterGoldCpc == null) {
            return;
        }
        if (obtainedRewardAds == null) {
            obtainedRewardAds = new ArrayList<>();
        }

        //优先去重
        if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(obtainedRewardAds)) {
            Iterator<ObtainedRewardAd> iterator = obtainedRewardAds.iterator();
            while (iterator.hasNext()) {
                ObtainedRewardAd ad = iterator.next();
                // A download ad without appInfo removes nothing here, so it can gain a second
                // record.
                if (ad.isTypeOfDownloadAd && chapterGoldCpc.isTypeOfDownloadAd()) {
                    if (chapterGoldCpc.appInfo != null) {
                        if (TextUtils.equals(ad.appPackage, chapterGoldCpc.appInfo.appPackage)) {
                            iterator.remove();
                        }
                    }
                } else if (!ad.isTypeOfDownloadAd && !chapterGoldCpc.isTypeOfDownloadAd() &&
                        TextUtils.equals(ad.adUuid, chapterGoldCpc.adUuid)) {
                    iterator.remove();
                }
            }
        }

        //记录任务时间
        obtainedRewardTime = System.currentTimeMillis();
        //刷新当前数据
        obtainedRewardAds.add(new ObtainedRewardAd(chapterGoldCpc.getCashStatus(),
                chapterGoldCpc.appInfo != null ? chapterGoldCpc.appInfo.appPackage : "",
                chapterGoldCpc.appInfo != null ? (int) chapterGoldCpc.appInfo.versionCode : -1,
                chapterGoldCpc.adUuid, chapterGoldCpc.isTypeOfDownloadAd()));

        //刷新缓存
        BookshelfSp.SP.edit()
                .putLong(KEY_CHAPTER_END_AD_DOWNLOAD_TIME, obtainedRewardTime)
                .putString(KEY_CHAPTER_END_AD_DOWNLOAD_LIST,
                        JsonUtils.toJsonSafe(obtainedRewardAds)).apply();
    }

    /**
     * 设置状态变化的广告
     */
    public void setStateChangeAd(ChapterGoldCpc chapterGoldCpc) {
        // A null ad is persisted as an empty string, which the constructor reads back as no ad.
        stateChangeAd = chapterGoldCpc;
        //清空时重置请求时间
        if (stateChangeAd == null) {
            lastAdRequestTime = 0;
        }
        //刷新缓存
        BookshelfSp.SP.edit().putString(KEY_CHAPTER_END_AD_DOWNLOAD,
                stateChangeAd == null ? "" : stateChangeAd.toJson())
                .apply();
    }

    /**
     * Both methods default to doing nothing. The dialog listener calls onDialogAdsLoaded on the
     * main thread, and the load listener calls onFinished after a successful load.
     */
    public interface ChapterEndAdCallback {

        default void onFinished() {

        }

        default void onDialogAdsLoaded(List<ChapterGoldCpc> mChapterGoldCpc) {

        }
    }
}
