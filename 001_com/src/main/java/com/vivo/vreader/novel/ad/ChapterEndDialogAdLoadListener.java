/*
 * Handles the result of a chapter-end CPC request made for the reward dialog. A successful batch
 * is filtered against the ads the manager already records, reordered by which reward stage pays
 * more, and appended to the manager's chapterGoldCpcs. On both success and failure, the
 * dialog-requesting flag is cleared and that list is posted to the callback on the main thread.
 */
package com.vivo.vreader.novel.ad;

import com.vivo.android.base.log.VLog;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bean.ChapterGoldCpc;
import com.vivo.vreader.novel.reader.ad.model.AdListener;

import java.util.ArrayList;
import java.util.List;

public class ChapterEndDialogAdLoadListener implements AdListener {

    public final ChapterEndAdManager manager;
    public final ChapterEndAdManager.ChapterEndAdCallback callback;


    public ChapterEndDialogAdLoadListener(ChapterEndAdManager manager, ChapterEndAdManager.ChapterEndAdCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError() {
        VLog.i("NOVEL_ChapterEndAdManager", "requestDialogAd: onAdLoadFail " +
                " CPC ");
        // Failure still stamps the request time and delivers whatever candidates the list already
        // holds.
        manager.lastDialogRequestTime = System.currentTimeMillis();
        // The lambda below uses these locals, captured when the callback is posted.
        ChapterEndAdManager manager = this.manager;
        ChapterEndAdManager.ChapterEndAdCallback callback = this.callback;
        List<ChapterGoldCpc> chapterGoldCpcs = manager.chapterGoldCpcs;
        manager.isDialogRequesting = false;
        //回调到前台显示
        ThreadManager.getInstance().postToMainThread(() -> callback.onDialogAdsLoaded(chapterGoldCpcs));
    }

    @Override
    public void onAdsLoaded(List<AdItem> adList, int requestType) {
        VLog.i("NOVEL_ChapterEndAdManager",
                "requestDialogAd: onAdLoadSuccess  CPC  adList：" + adList.size());
        if (!CommonUtils.isListEmpty(adList)) {
            List<ChapterGoldCpc> cpcAdObjects = new ArrayList<>();
            for (AdItem item : adList) {
                // Each filter uses the manager's matching rule, so a download ad is compared by
                // package and any other ad by adUuid.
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
                    //与状态变化的广告相同
                    if (manager.isSameAd(manager.stateChangeAd, adObject)) {
                        continue;
                    }
                    //该广告已经获得奖励
                    if (manager.hasObtainedRewardAd(adObject)) {
                        continue;
                    }
                    //该广告已经在弹框广告记录中
                    if (manager.hasDialogDownloadAd(adObject)) {
                        continue;
                    }
                    //该广告已经被加入缓存
                    if (manager.hasDownloadAd(adObject)) {
                        continue;
                    }
                    // Built from the ad's JSON string, so the candidate is a ChapterGoldCpc rather
                    // than the AdObject the request returned.
                    cpcAdObjects.add(ChapterGoldCpc.fromJson(adObject.getJsonString()));
                }
            }

            if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(cpcAdObjects)) {
                manager.lastDialogRequestTime = System.currentTimeMillis();
                List<ChapterGoldCpc> orderList;

                //对返回的广告数据进行排序 -》 根据奖励排序，
                if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(cpcAdObjects)) {
                    orderList = null;
                } else {
                    orderList = new ArrayList<>();
                    List<ChapterGoldCpc> downloadList = new ArrayList<>();
                    // Splits the batch into download ads and the rest, keeping the returned order
                    // inside each group.
                    for (ChapterGoldCpc obj : cpcAdObjects) {
                        if (obj.isTypeOfDownloadAd()) {
                            downloadList.add(obj);
                        } else {
                            orderList.add(obj);
                        }
                    }
                    int firstNum = NovelUtils.getGoldNum(NovelUtils.firstTask);
                    int secondNum = NovelUtils.getGoldNum(NovelUtils.secondTask);
                    // Example: first-stage gold of 100 against second-stage 50 orders download ads
                    // D1, D2 ahead of O1, while 30 against 50 gives O1, D1, D2. A tie puts
                    // download ads first.
                    if (firstNum >= secondNum) {
                        //一阶段奖励高
                        downloadList.addAll(orderList);
                    } else {
                        //二阶段奖励高
                        orderList.addAll(downloadList);
                        downloadList = orderList;
                    }
                    orderList = downloadList;
                }
                // The batch is appended, not replaced, and is not checked against entries already
                // in the list, so repeated successful requests grow it.
                manager.chapterGoldCpcs.addAll(orderList);
            }
        }
        ChapterEndAdManager manager = this.manager;
        ChapterEndAdManager.ChapterEndAdCallback callback = this.callback;
        List<ChapterGoldCpc> chapterGoldCpcs = manager.chapterGoldCpcs;
        // The flag is cleared before the post, and the callback receives the manager's live list
        // rather than a copy.
        manager.isDialogRequesting = false;
        //回调到前台显示
        ThreadManager.getInstance().postToMainThread(() -> callback.onDialogAdsLoaded(chapterGoldCpcs));

    }
}
