/*
 * Handles the two button actions of one incentive ad row: starting the ad's download, and opening
 * the ad or app to earn its reward. Both actions read and update the row's AdItemBinder and ignore
 * ads whose cash status is 1, which is set once the reward is obtained. After changing the ad,
 * both store it through ChapterEndAdManager.addDialogDownloadAd. The open action either claims the
 * reward with AdItemBinder.executeCashTask or sends the user to the ad with handleAdClick, based
 * on how long the user has used the app.
 */
package com.vivo.vreader.novel.reader.dialog.adapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.model.AdTemplateBase;
import com.vivo.ad.adsdk.view.download.btn.AppDownloadButtonAdapter;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.ChapterEndAdManager;
import com.vivo.vreader.novel.ad.activation.TaskBean;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.AdDataCache;
import com.vivo.vreader.novel.reader.event.IncentiveAdInstallEvent;

import org.greenrobot.eventbus.EventBus;

public class AppDownloadButtonListener extends AppDownloadButtonAdapter {

    /**
     * Row state shared with the package's other listeners; the AdItemBinder constructor creates
     * this listener and registers it on its download button.
     */
    public final InventiveAdListAdapter.AdItemBinder binder;

    public AppDownloadButtonListener(InventiveAdListAdapter.AdItemBinder adItemBinder) {
        this.binder = adItemBinder;
    }

    @Override
    public void onDownloadClick() {
        AdButtonModel createTemplate;
        VivoLog.debug("NOVEL_InventiveAdListAdapter", "onInstall");
        InventiveAdListAdapter.AdItemBinder adItemBinder = this.binder;
        // A download needs the ad's app info; an ad whose reward was already obtained (status 1)
        // is ignored and only logged.
        if (adItemBinder.adInfo != null && adItemBinder.adInfo.appInfo != null && adItemBinder.adInfo.getCashStatus() != 1) {
            InventiveAdListAdapter.AdItemBinder adItemBinder2 = this.binder;
            NovelUtils.recordAdShowTime(adItemBinder2.adInfo);
            AdDataCache.getInstance().addItem(adItemBinder2.adInfo);
            // The SDK template is built once from the ad's JSON and cached on the ad, so later
            // clicks on the same ad reuse it.
            if (adItemBinder2.adInfo.vivoAdTemplate == null) {
                createTemplate = AdTemplateBase.createTemplate(adItemBinder2.adInfo.getJsonString(), 4, 3003, adItemBinder2.adapter.context);
                adItemBinder2.adInfo.vivoAdTemplate = createTemplate;
            } else {
                createTemplate = adItemBinder2.adInfo.vivoAdTemplate;
            }
            AppCompatTextView downloadButton = adItemBinder2.downloadButton;
            // Passes the button's current text and the tap position that PositionTouchListener
            // recorded on the last touch of the button.
            createTemplate.onDownloadClick(downloadButton, downloadButton.getText().toString(), adItemBinder2.downPosition, "1", 2);
            EventBus.getDefault().post(new IncentiveAdInstallEvent());
            // Stores the changed ad again, as every path that changes it does.
            ChapterEndAdManager.getInstance().addDialogDownloadAd(adItemBinder2.adInfo);
            NovelReaderUtils.reportButtonClick("0", true);
            return;
        }
        VivoLog.error("NOVEL_InventiveAdListAdapter", "appInfo is null，onInstall error or cashStatus");
    }

    @Override
    public void onOpenClick() {
        VivoLog.debug("NOVEL_InventiveAdListAdapter", "onOpenApp");
        InventiveAdListAdapter.AdItemBinder adItemBinder = this.binder;
        // A context is required because the click and reward paths cast it to an Activity; ads
        // already rewarded (status 1) do nothing.
        if (adItemBinder.adInfo != null && adItemBinder.adapter.context != null && adItemBinder.adInfo.getCashStatus() != 1) {
            InventiveAdListAdapter.AdItemBinder adItemBinder2 = this.binder;
            TaskBean taskBean = InventiveAdListAdapter.getTaskBean(adItemBinder2.adapter, adItemBinder2.adInfo);
            // With no task for this kind of ad there is nothing to check, so the click is dropped.
            if (taskBean == null) {
                return;
            }
            // Download ads measure the trial by the installed package; the check reports back
            // through AwardCheckConsumer, which then claims the reward or opens the app.
            if (this.binder.adInfo.isTypeOfDownloadAd()) {
                InventiveAdListAdapter.AdItemBinder adItemBinder3 = this.binder;
                AdObject.AppInfo2 appInfo2 = adItemBinder3.adInfo.appInfo;
                if (appInfo2 != null) {
                    taskBean.experienceComplete(appInfo2.appPackage, new AwardCheckConsumer(this, taskBean));
                    return;
                } else {
                    // Without app info there is no package to check, so the reward is claimed
                    // directly.
                    adItemBinder3.executeCashTask(taskBean);
                    return;
                }
            }
            // Other ads compare the run time collected in appRunTime against the task's required
            // time.
            boolean experienceComplete = taskBean.experienceComplete(this.binder.adInfo.appRunTime);
            if (!experienceComplete) {
                // Records when the user leaves for the ad. The next AdItemBinder built for this ad
                // adds the time since then to appRunTime: leaving at 10 000 ms and rebinding at 25
                // 000 ms adds 15 000 ms.
                this.binder.adInfo.appOpenTime = System.currentTimeMillis();
                ChapterEndAdManager.getInstance().addDialogDownloadAd(this.binder.adInfo);
            }
            InventiveAdListAdapter.AdItemBinder adItemBinder4 = this.binder;
            // A finished trial claims the reward; otherwise the ad is opened again as a button
            // click so the user can keep using it.
            if (experienceComplete) {
                adItemBinder4.executeCashTask(taskBean);
            } else {
                adItemBinder4.handleAdClick(true);
            }
        }
    }
}
