/*
 * Runs before a chapter-end ad request. It first checks whether the manager's state-change ad is
 * still downloading and clears it if not. If one remains, no request is made: the manager is
 * marked as not requesting and the callback finishes at once. Otherwise one feeds ad is requested
 * for the configured position id, and the load listener receives the manager and callback.
 */
package com.vivo.vreader.novel.ad;

import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.bean.ReaderEndStimulate;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.model.PositionDetail;

import java.util.ArrayList;

public final class CalibrateAndRequestAdTask implements Runnable {

    public final ChapterEndAdManager manager;
    public final ChapterEndAdManager.ChapterEndAdCallback callback;

    public CalibrateAndRequestAdTask(ChapterEndAdManager manager, ChapterEndAdManager.ChapterEndAdCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        AdObject stateChangeAd = manager.stateChangeAd;
        if (stateChangeAd != null) {
            AdObject.AppInfo2 appInfo = stateChangeAd.appInfo;
            // 应用已不在下载中时清除状态变化的广告
            if (appInfo != null && !AppStatusManager.INSTANCE.isDownloading(appInfo.appPackage)) {
                manager.setStateChangeAd(null);
            }
        }
        AdObject currentAd = manager.stateChangeAd;
        AdObject.AppInfo2 currentAppInfo;
        String appName;
        if (currentAd != null && (currentAppInfo = currentAd.appInfo) != null) {
            appName = currentAppInfo.name;
        } else {
            appName = "";
        }
        VivoLog.d("NOVEL_ChapterEndAdManager", "calibrationDownloadingAd  mStateChangeAd:" + appName);
        VivoLog.d("NOVEL_ChapterEndAdManager",
                "requestAd  mAdCacheObjects.size\uff1a" + manager.adQueue.size());
        // Reads the field again after the possible clearing above, so a cleared ad leads to a new
        // request.
        if (manager.stateChangeAd != null) {
            manager.isRequesting = false;
            callback.onFinished();
        } else {
            ReaderEndStimulate stimulate = ArticleTailConfigHelper.InstanceHolder.INSTANCE.endStimulate;
            // A missing end-stimulate config gives an empty position id.
            String positionId = stimulate != null ? stimulate.positionId : "";
            ArrayList<PositionDetail> list = new ArrayList<>();
            PositionDetail detail = new PositionDetail();
            detail.setPositionId(positionId);
            detail.setAdvertisementSource("feeds");
            list.add(detail);
            NovelReaderUtils.requestPositionAds(list, "15", 1, true,
                    new ChapterEndAdLoadListener(manager, callback));
        }
    }
}
