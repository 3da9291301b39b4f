/*
 * Runs one CPC ad request for a group's slot positions on behalf of a bottom ad manager. It marks
 * the request as in flight. On failure and on success alike, the callback lowers that count and
 * calls fillCurrentAd, so the manager can choose an ad once every request has finished. On success
 * it filters the returned CPC items and appends the usable ones to the manager's queue for the
 * group reported by the callback.
 */
package com.vivo.vreader.novel.reader.ad;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.ad.cache.AbstractAdCache;
import com.vivo.vreader.novel.ad.cache.SlotAdCache;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.model.AdListener;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BottomAdRequestTask implements Runnable {
    public final BottomAdManager bottomManager;
    public final List positions;
    public final boolean refresh;
    public final int chapterCount;

    public BottomAdRequestTask(
            BottomAdManager adManager, List positions, boolean refresh, int value) {
        this.bottomManager = adManager;
        this.positions = positions;
        this.refresh = refresh;
        this.chapterCount = value;
    }

    @Override
    public void run() {
        // Incremented before the request starts, so fillCurrentAd, which waits for zero, does not
        // pick an ad while this request is pending.
        bottomManager.requestingCount++;
        NovelReaderUtils.requestPositionAds(positions, "0",
                bottomManager.scene, refresh,
                new AdListener() {
                    @Override
                    public void onError() {
                        VivoLog.info("NOVEL_BottomAdManager", "requestAd: onAdLoadFail");
                        BottomAdManager.decrementRequesting(bottomManager);
                        BottomAdManager.fillCurrentAd(bottomManager, chapterCount, refresh);
                    }

                    @Override
                    public void onAdsLoaded(List<AdItem> adObjects, int group) {
                        VivoLog.info("NOVEL_BottomAdManager", "requestAd: onAdLoaded");

                        // The count is lowered before queuing, but fillCurrentAd runs only after
                        // the whole batch is queued, so the chosen ad can come from this batch.
                        BottomAdManager.decrementRequesting(bottomManager);
                        // 请求到广告，放入缓存
                        if (!CommonUtils.isListEmpty(adObjects)) {
                            for (AdItem item : adObjects) {
                                // Only CPC items that carry an ad object are considered; other
                                // items are skipped without a report.
                                if (TextUtils.equals("ad_type_cpc",
                                        item.adType) && item.adObject != null) {
                                    AdObject ad = item.adObject;
                                    // Ads whose file flag the bottom slot does not support are
                                    // reported with reason "1", along with a parser error, and
                                    // then dropped.
                                    if (!ReaderAdUtils.isBottomSupportedAdType(
                                            ad.fileFlag)) {
                                        AdReportWorker.getInstance()
                                                .reportCheckAdFailed(ad, "1");
                                        AdReportWorker.getInstance().reportParserError(ad);
                                        continue;
                                    }
                                    AdObject.AppInfo2 appInfo = ad.appInfo;
                                    // Ads with installedShow 0 whose app is already installed are
                                    // reported with reason "2" and dropped.
                                    if (appInfo != null
                                            && appInfo.installedShow == 0
                                            && appInfo.isInstalled) {
                                        VivoLog.info("NOVEL_BottomAdManager",
                                                "requestAd: HIDE_INSTALLED_AD");
                                        AdReportWorker.getInstance()
                                                .reportCheckAdFailed(ad, "2");
                                        AdReportWorker.getInstance().reportParserError(ad);
                                        continue;
                                    }
                                    // 缓存广告
                                    AbstractAdCache adCache = new SlotAdCache(ad);
                                    adCache.readerType = bottomManager.scene;
                                    // The queue key is the group passed to the callback, not a
                                    // field of this task. A missing queue is created and stored
                                    // before the ad is offered.
                                    ConcurrentLinkedQueue<AdObject> adObjectQueue =
                                            bottomManager.cpcQueues.get(group);
                                    if (adObjectQueue == null) {
                                        adObjectQueue = new ConcurrentLinkedQueue<>();
                                        bottomManager.cpcQueues.put(group, adObjectQueue);
                                    }
                                    adObjectQueue.offer(ad);
                                }
                            }
                        }
                        BottomAdManager.fillCurrentAd(bottomManager, chapterCount, refresh);
                    }
                });
    }
}
