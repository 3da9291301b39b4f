/*
 * Loads the listening incentive video ad for one ad type. requestIncentiveAd looks up the type's
 * advertisement id in AdConfigModel and asks NovelReaderUtils to request that ad. After checking
 * that the ad carries a video URL, it relays the outcome to the caller's callbacks. The volatile
 * requesting flag allows one request at a time per instance and is reset in every completion path.
 */
package com.vivo.vreader.novel.listen.activity.model;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.model.AdCallbacks;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.ad.model.ListeningStimulateAdConfig;

/**
 * 听书广告加载
 */
public class ListenAdManager {
    /**
     * An instance with type 3 never requests anything in requestIncentiveAd.
     */
    public int adType;
    public volatile boolean requesting = false;

    public ListenAdManager(int adType, final AdCallbacks listener) {
        this.adType = adType;
    }

    /**
     * 请求听书激励视频广告
     * @param callbacks 广告加载回调
     */
    public void requestIncentiveAd(final AdCallbacks callbacks) {
        VivoLog.info("NOVEL_ListenAdManager", "requestIncentiveAd");
        // A call made while a request is pending, or on a type 3 instance, returns without calling
        // either callback, so the caller gets no reply.
        if (!requesting && adType != 3) {
            requesting = true;
            AdCallbacks adCallbacks = new AdCallbacks() {
                @Override
                public void onFailed() {
                    VivoLog.info("NOVEL_ListenAdManager", "requestIncentiveAd onAdLoadFail");
                    callbacks.onFailed();
                    requesting = false;
                }

                @Override
                public void onAdReady(AdObject adObject) {
                    VivoLog.info("NOVEL_ListenAdManager", "requestIncentiveAd onAdLoaded");
                    // 检查资源
                    if (!TextUtils.isEmpty(adObject.adVideo.videoUrl)) {
                        callbacks.onAdReady(adObject);
                    } else {
                        VivoLog.info("NOVEL_ListenAdManager", "check ad failed");
                        // 上报视频广告资源无效
                        AdReportWorker.getInstance().reportCheckAdFailed(adObject, "1");
                        callbacks.onFailed();
                    }
                    requesting = false;
                }
            };
            int type = adType;
            ListeningStimulateAdConfig adConfig = AdConfigModel.getInstance(type).listeningStimulateConfig;
            // A missing config or an empty id fails at once through adCallbacks, which also clears
            // the flag.
            if (adConfig != null && !TextUtils.isEmpty(adConfig.getAdvertisementId())) {
                NovelReaderUtils.requestAd(adConfig.getAdvertisementId(), adConfig.getAdvertisementSource(), type, "2", adCallbacks);
            } else {
                VivoLog.info("NOVEL_AdModel", "requestListenIncentiveVideo: id is null");
                adCallbacks.onFailed();
            }
        }
    }

    /**
     * Shared instances for types 1 and 3; each has its own requesting flag.
     */
    public static class AdTypes {
        public static final ListenAdManager typeOne = new ListenAdManager(1, null);
        public static final ListenAdManager typeThree = new ListenAdManager(3, null);
    }

}
