/*
 * Handles the result of a chapter-end CPC ad request for ChapterEndAdManager. Both paths clear the
 * manager's requesting flag. Failure stamps the request time. Success filters the batch into the
 * manager's cache queue and then calls the callback's onFinished, which the failure path does not
 * call.
 */
package com.vivo.vreader.novel.ad;

import com.vivo.android.base.log.VLog;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.reader.ad.model.AdListener;

import java.util.ArrayList;
import java.util.List;

public class ChapterEndAdLoadListener implements AdListener {

    public final ChapterEndAdManager manager;
    public final ChapterEndAdManager.ChapterEndAdCallback callback;

    public ChapterEndAdLoadListener(ChapterEndAdManager manager, ChapterEndAdManager.ChapterEndAdCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError() {
        VLog.i("NOVEL_ChapterEndAdManager", "requestAd  onAdLoadFail");
        manager.isRequesting = false;
        manager.lastAdRequestTime = System.currentTimeMillis();
        // An empty queue with every cash task done leaves no ad to carry over, so the persisted
        // last cached ad is cleared.
        if (manager.adQueue.isEmpty() && NovelUtils.isAllCashTasksDone()) {
            manager.setLastCacheAd(null);
        }
    }


    @Override
    public void onAdsLoaded(List<AdItem> adList, int requestType) {
        VLog.i("NOVEL_ChapterEndAdManager",
                "requestAd  onAdListLoaded adList：" + adList.size());
        manager.isRequesting = false;

        if (!CommonUtils.isListEmpty(adList)) {
            List<AdObject> cpcAdObjects = new ArrayList<>();
            for (AdItem item : adList) {
                if (item.isCpcType()) {
                    AdObject adObject = item.adObject;
                    if (adObject == null) {
                        continue;
                    }
                    if (adObject.isTypeOfDownloadAd()) {
                        AdObject.AppInfo2 appInfo = adObject.appInfo;
                        if (appInfo != null && appInfo.isInstalled) {
                            //点击打开类型
                            continue;
                        }
                    }
                    // Ads already in the reward record, matched by package or adUuid, are not
                    // cached again.
                    if (manager.hasObtainedRewardAd(adObject)) {
                        continue;
                    }
                    VLog.d("NOVEL_ChapterEndAdManager",
                            "requestAd  success name:" +
                                    (adObject.appInfo != null ? adObject.appInfo.name : "打开类") +
                                    "  isTypeOfDownloadAd:" + adObject.isTypeOfDownloadAd());
                    cpcAdObjects.add(adObject);
                }
            }
            // The queue is replaced only when something survives. A queue holding A and B becomes
            // just C for a batch yielding C, but stays A and B for a batch yielding nothing, and
            // the request time is stamped only in the first case.
            if (!cpcAdObjects.isEmpty()) {
                manager.lastAdRequestTime = System.currentTimeMillis();
                manager.adQueue.clear();
                manager.adQueue.addAll(cpcAdObjects);
            }
            if (manager.adQueue.isEmpty() && NovelUtils.isAllCashTasksDone()) {
                manager.setLastCacheAd(null);
            }
            VLog.d("NOVEL_ChapterEndAdManager",
                    "requestAd  success size:" + manager.adQueue.size() +
                            " cpcAdSize:" + cpcAdObjects.size());
        }
        // This is called even for an empty list.
        callback.onFinished();
    }

}
