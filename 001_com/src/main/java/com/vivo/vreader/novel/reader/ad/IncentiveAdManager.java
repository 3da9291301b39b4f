/*
 * Keeps one cached incentive video ad per position and loads it in the background. forPosition
 * maps 3 to its own instance and every other value to the instance for 1; position 3 never
 * requests, and getAd returns null for it. getAd returns the cache only when it holds a video URL;
 * otherwise it starts requestAd and returns null, so callers get an ad on a later call. The
 * volatile requesting flag, shared between the caller and the load callbacks, keeps a second load
 * from starting while one is in flight.
 */
package com.vivo.vreader.novel.reader.ad;

import android.os.Looper;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.model.AdCallbacks;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.ad.model.AdVideoConfig;

/**
 * @Description 激励视频广告管理器
 */
public class IncentiveAdManager {
    /**
     * Ad position passed to the config lookup and to the ad request; the value 3 turns off
     * loading.
     */
    public int position;
    public volatile boolean requesting = false; // 是否正在请求
    /**
     * Only ever set to an ad with a non-empty video URL and never cleared here, so once set it
     * keeps being returned.
     */
    public volatile AdObject cachedAd; // 缓存的广告

    public IncentiveAdManager(int position) {
        this.position = position;
    }

    public static class CacheInstances {
        public static final IncentiveAdManager defaultInstance = new IncentiveAdManager(1);
        public static final IncentiveAdManager typeThreeInstance = new IncentiveAdManager(3);
    }

    public static IncentiveAdManager forPosition(int position){
        switch (position){
            case 3:
                return CacheInstances.typeThreeInstance;
            default:
                return CacheInstances.defaultInstance;
        }
    }

    /**
     * 返回缓存的激励广告
     * @return 激励广告
     */
    public AdObject getAd() {
        if (position == 3) {
            return null;
        }
        // A missing ad, or one without video, starts a load; the null return tells the caller none
        // is ready yet.
        if (cachedAd == null || TextUtils.isEmpty(cachedAd.adVideo.videoUrl)) {
            requestAd();
            return null;
        }

        return cachedAd;
    }

    /**
     * 请求新的激励广告
     */
    public void requestAd() {
        // The checks run in order: a usable cached ad, a load already in flight, position 3 and
        // then the ad-free flag each end the call without a request.
        if (cachedAd != null && !TextUtils.isEmpty(cachedAd.adVideo.videoUrl)) {
            return;
        }
        if (requesting) {
            return;
        }
        if (position == 3) {
            return;
        }

        boolean isAdvertisingFree = BookshelfSp.SP.getBoolean("is_advertising_free", false);
        if (isAdvertisingFree) {
            VivoLog.debug("NOVEL_IncentiveVideoAdManager", "requestIncentiveVideoAd() isAdvertisingFree true");
            return;
        }

        requesting = true;

        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                AdCallbacks callbacks = new AdCallbacks() {
                    @Override
                    public void onFailed() {
                        requesting = false;
                        VivoLog.info("NOVEL_IncentiveVideoAdManager",  "requestIncentiveVideo: onAdLoadFail");
                    }

                    @Override
                    public void onAdReady(AdObject ad) {
                        requesting = false;
                        VivoLog.info("NOVEL_IncentiveVideoAdManager",  "requestIncentiveVideo: onAdLoaded");
                        if (!TextUtils.isEmpty(ad.adVideo.videoUrl)) { // 有视频，才可以播放激励视频
                            cachedAd = ad;
                        } else { // 没有视频，上报校验失败
                            AdReportWorker.getInstance().reportCheckAdFailed(ad, "1");
                        }
                    }
                };

                int adPosition = position;
                AdVideoConfig videoConfig = AdConfigModel.getInstance(adPosition).videoConfig;
                // Without a video config or advertisement id, the failure callback runs directly,
                // which resets requesting.
                if (videoConfig == null || TextUtils.isEmpty(videoConfig.advertisementId)) {
                    VivoLog.info("NOVEL_AdModel", "requestIncentiveVideo: AdVideoConfig");
                    callbacks.onFailed();
                } else {
                    NovelReaderUtils.requestAd(videoConfig.advertisementId,
                            videoConfig.advertisementSource, adPosition, "2", callbacks);
                }
            }
        };

        // On the main thread the load goes to a worker thread; from any other thread it runs
        // inline on the caller.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 广告统一在工作线程请求
            VWorkThreadManager.runAsync("WorkerThread", loadTask);
        } else {
            loadTask.run();
        }
    }

    public interface IncentiveAdCallback {

        /** The loaded incentive ad, or null when none could be loaded. */
        void onAdResult(AdObject adObject);
    }
}
