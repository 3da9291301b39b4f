/*
 * Keeps at most one current announce ad per position, with a five-hour lifetime measured from
 * loadTime. requestAd filters calls through the ad-free setting, an existing valid ad, an
 * in-flight request and a repeated tag. Only then does it mark a request as running and post an
 * AnnouncePageAdTask to the main thread. AnnounceAdCallback reports results through
 * fillAdFromCache and finishRequest. fillAdFromCache takes ads from the AdManager queues, then the
 * BottomAdManager queues, then the cache pool. The fields ad, loadTime, requesting, pendingRequest
 * and requestKey are shared between these calls, and fillAdFromCache and requestAd both lock the
 * model itself.
 */
package com.vivo.vreader.novel.reader.ad.model;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.cache.AdCachePool;
import com.vivo.vreader.novel.ad.cache.ReaderAdCache;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.reader.ad.AdManager;
import com.vivo.vreader.novel.reader.ad.BottomAdManager;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AnnounceAdModel {

    /**
     * Selects which AdManager and BottomAdManager are read and is stamped on every pooled entry.
     */
    public final int adPosition;

    public final AdCachePool<ReaderAdCache> adCache = new AdCachePool<>();

    public AdObject ad = null;

    /**
     * Either the elapsedRealtime at which ad was set, or the cached ad's initTime when it came
     * from the pool.
     */
    public long loadTime;

    /**
     * True from a dispatched request until finishRequest; while it is true, requestAd returns
     * without notifying its caller.
     */
    public volatile boolean requesting = false;

    /**
     * Only one callback is held; a newer non-null callback replaces an older one, which is then
     * never notified.
     */
    public volatile AdCallbacks pendingRequest;

    /**
     * Last tag other than "force_request"; calling again with the same tag skips the request.
     */
    public volatile String requestKey;

    public static class InstanceHolder {
        /**
         * The holder idiom creates the position-1 instance on first access to INSTANCE.
         */
        public static final AnnounceAdModel INSTANCE = new AnnounceAdModel(1);
    }

    public AnnounceAdModel(int adPosition) {
        this.adPosition = adPosition;
    }

    public final AdObject getValidAd() {
        // 18,000,000 ms is five hours; for example, an ad loaded at 1,000 ms and checked at
        // 18,001,001 ms is 18,000,001 ms old and is dropped.
        if (Math.abs(SystemClock.elapsedRealtime() - loadTime) > 18000000L) {
            //超过5个小时则清除广告
            VivoLog.info("NOVEL_AnnounceAdModel", "clearAds");
            ad = null;
        }
        return ad;
    }

    public static void fillAdFromCache(AnnounceAdModel model) {
        // Uses the same monitor as the synchronized requestAd, so a fill cannot interleave with a
        // request decision.
        synchronized (model) {
            model.pollCachedAd();
            // pollValid runs only when pollCachedAd did not set ad, so no pool entry is consumed
            // without being used.
            if (model.ad != null) {
                return;
            }
            ReaderAdCache cachedAd = model.adCache.pollValid();
            if (cachedAd == null || model.ad != null) {
                return;
            }
            // The pooled entry can itself be expired, in which case ad stays null and loadTime is
            // left untouched.
            model.ad = cachedAd.getValidAd();
            if (model.ad != null) {
                // Taking initTime makes the five-hour window run from the original load, not from
                // this poll.
                if (model.ad.mCacheAd != null) {
                    model.loadTime = model.ad.mCacheAd.initTime;
                } else {
                    model.loadTime = SystemClock.elapsedRealtime();
                }
            }
        }
    }

    /**
     * Does nothing when an ad is already set. Otherwise it scans queue keys in ascending order, so
     * keys {3, 1, 2} are visited as 1, 2, 3. Only the head of each queue is checked, so an
     * unsupported head makes the scan skip that key entirely. The bottom-ad queues are tried only
     * when no AdManager queue gave an ad.
     */
    public final void pollCachedAd() {
        if (ad != null) {
            return;
        }
        // 按key顺序取出第一个可用的广告
        AdManager manager = AdManager.getManager(adPosition);
        ArrayList<Integer> positions = new ArrayList<>(manager.adQueues.keySet());
        Collections.sort(positions);
        AdObject adCpc = null;
        for (Integer position : positions) {
            ConcurrentLinkedQueue<AdObject> queue = manager.adQueues.get(position);
            if (queue == null || queue.size() <= 0) {
                continue;
            }
            AdObject first = queue.peek();
            if (first != null && ReaderAdUtils.isSupportedAdType(first.getFileFlag())) {
                adCpc = queue.poll();
                break;
            }
        }
        if (adCpc != null) {
            setAd(adCpc);
            return;
        }

        BottomAdManager bottomManager = BottomAdManager.getInstance(adPosition);
        ArrayList<Integer> bottomPositions = new ArrayList<>(bottomManager.cpcQueues.keySet());
        Collections.sort(bottomPositions);
        AdObject adCpc1 = null;
        for (Integer position : bottomPositions) {
            ConcurrentLinkedQueue<AdObject> queue = bottomManager.cpcQueues.get(position);
            if (queue == null || queue.size() <= 0) {
                continue;
            }
            AdObject first = queue.peek();
            if (first != null && ReaderAdUtils.isSupportedAdType(first.getFileFlag())) {
                adCpc1 = queue.poll();
                break;
            }
        }
        if (adCpc1 != null) {
            setAd(adCpc1);
        }
    }

    public static void finishRequest(AnnounceAdModel model) {
        // Because requesting is cleared after the callback runs, a requestAd issued from inside
        // onIdle still sees requesting true and returns, and its callback is then cleared.
        model.cancelPendingRequest();
        model.requesting = false;
    }

    public final void cancelPendingRequest() {
        if (pendingRequest != null) {
            // The callback is cleared right after being notified, so it hears onIdle at most once
            // through this path.
            pendingRequest.onIdle();
            pendingRequest = null;
        }
    }

    public final void setAd(AdObject ad) {
        this.ad = ad;
        loadTime = SystemClock.elapsedRealtime();
    }

    public synchronized void requestAd(String tag, AdCallbacks callbacks) {
        // A null callback keeps any earlier pending one, which will still be notified.
        if (callbacks != null) {
            pendingRequest = callbacks;
        }
        if (BookshelfSp.SP.getBoolean("is_advertising_free", false)) {
            VivoLog.debug("NOVEL_AnnounceAdModel", "requestAnnounceAd() isAdvertisingFree true");
            cancelPendingRequest();//通知流程结束
            return;
        }
        //若当前已存在广告, 则不做处理
        if (getValidAd() != null) {
            VivoLog.info("NOVEL_AnnounceAdModel", "requestAd getAd() != null");
            cancelPendingRequest();//通知流程结束
            return;
        }
        //正在请求
        if (requesting) {
            return;
        }
        //同一场景不重复请求
        if (!TextUtils.equals("force_request", tag) &&
                TextUtils.equals(requestKey, tag)) {
            cancelPendingRequest();//通知流程结束
            return;
        }
        // Set before the task is posted so that later callers see the request as running.
        requesting = true;
        if (!TextUtils.equals("force_request", tag)) {
            requestKey = tag;
        }

        AnnouncePageAdTask task = new AnnouncePageAdTask(this);
        ThreadManager.getInstance().runOnMainThread(task);
    }

    /**
     * Only the current ad is dropped; the pool and manager queues are kept, so the forced request
     * can still be filled from them.
     */
    public void clearAdsAndPreload() {
        VivoLog.info("NOVEL_AnnounceAdModel", "clearAds");
        ad = null;
        ReaderAnnounceAdConfig adConfig = AdConfigModel.getInstance(1)
                .readerAnnounceConfig;
        // The preload is decided by the position-1 reader announce config. If a request is already
        // running, the forced call returns early.
        if (adConfig != null && adConfig.isPreLoad) {
            requestAd("force_request", null);
        }
    }
}
