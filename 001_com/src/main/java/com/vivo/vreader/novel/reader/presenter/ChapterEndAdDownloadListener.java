/*
 * Handles the download and open buttons of the chapter-end gold ad. A download click builds the ad
 * template once, caches it on the ad, forwards the click, records the ad as state-changed and
 * reports the reader click. An open click decides whether the app-experience task is done: if so
 * it requests the award, otherwise it records the open time, marks the ad as state-changed and
 * reports an ad click. Both buttons do nothing when the ad's cash status is 1.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.app.Activity;

import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.model.AdTemplateBase;
import com.vivo.ad.adsdk.view.download.btn.AppDownloadButtonAdapter;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.ad.ChapterEndAdManager;
import com.vivo.vreader.novel.ad.activation.TaskBean;
import com.vivo.vreader.novel.reader.ad.AdDataCache;

public class ChapterEndAdDownloadListener extends AppDownloadButtonAdapter {
    public final ChapterEndAdPresenter owner;

    public ChapterEndAdDownloadListener(ChapterEndAdPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadClick() {
        VivoLog.debug("NOVEL_ChapterEndAdManager", "TAG = NOVEL_ReaderChapterEndAdPresenter  onInstall");
        // Requires an ad with appInfo and a cash status other than 1; otherwise only an error is
        // logged and nothing is reported.
        if (owner.mGoldCpc != null && owner.mGoldCpc.appInfo != null && owner.mGoldCpc.getCashStatus() != 1) {
            NovelUtils.recordAdShowTime(owner.mGoldCpc);
            AdDataCache.getInstance().addItem(owner.mGoldCpc);
            AdButtonModel adModel = owner.mGoldCpc.vivoAdTemplate;
            // The template is created from the ad's JSON on first use and stored on mGoldCpc so
            // later clicks reuse it; owner.context must be an Activity or the cast throws.
            if (adModel == null) {
                adModel = AdTemplateBase.createTemplate(owner.mGoldCpc.getJsonString(), 4, 3003, (Activity) owner.context);
                owner.mGoldCpc.vivoAdTemplate = adModel;
            }
            adModel.onDownloadClick(owner.mBtnDownload, owner.mBtnDownload.getText().toString(), owner.mDownPosition, "1", 2);
            ChapterEndAdManager.getInstance().setStateChangeAd(owner.mGoldCpc);
            ChapterEndAdPresenter.reportReaderClick(owner, "0");
        } else {
            VivoLog.error("NOVEL_ReaderChapterEndAdPresenter", "appInfo is null，onInstall error or cashStatus");
        }
    }

    @Override
    public void onOpenClick() {
        VivoLog.debug("NOVEL_ChapterEndAdManager", "TAG = NOVEL_ReaderChapterEndAdPresenter  onOpenApp");
        // A missing ad or context, or cash status 1, exits before any award check or report.
        if (owner.mGoldCpc == null || owner.context == null || owner.mGoldCpc.getCashStatus() == 1) {
            return;
        }
        TaskBean taskBean = owner.getTaskBean();
        // Without a task bean nothing is awarded and no reader click is reported.
        if (taskBean == null) {
            return;
        }
        final boolean goTask;
        if (owner.mGoldCpc.isTypeOfDownloadAd()) {
            if (owner.mGoldCpc.appInfo != null) {
                // Enough use time today claims the award; otherwise the open is recorded as below.
                taskBean.experienceComplete(owner.mGoldCpc.appInfo.appPackage, enough -> {
                    if (enough) {
                        owner.requestAward(taskBean);
                    } else {
                        owner.mGoldCpc.appOpenTime = System.currentTimeMillis();
                        ChapterEndAdManager.getInstance().setStateChangeAd(owner.mGoldCpc);
                        owner.reportAdClick(true);
                    }
                });
            } else {
                owner.requestAward(taskBean);
            }
        } else {
            // Other ad types check appRunTime synchronously; true requests the award, and false
            // records the open time, marks the state change and reports an ad click with true.
            goTask = taskBean.experienceComplete(owner.mGoldCpc.appRunTime);
            if (!goTask) {
                // 记录打开应用时间
                owner.mGoldCpc.appOpenTime = System.currentTimeMillis();
                ChapterEndAdManager.getInstance().setStateChangeAd(owner.mGoldCpc);
            }
            if (goTask) {
                owner.requestAward(taskBean);
            } else {
                owner.reportAdClick(true);
            }
        }
        // Reached on every path that passes the task bean check.
        ChapterEndAdPresenter.reportReaderClick(owner, "0");
    }
}
