/*
 * Handles the download button of the exit-reader ad dialog. A click dismisses the manager's
 * dialog, forwards the click to the optional delegate and reports both the button and the ad
 * click. It then takes one of two paths: when the exit-ad config is on and the ad is a download ad
 * whose app is not installed, it records the download and opens the app detail page; otherwise it
 * passes a second ad object to the general ad click handler.
 */
package com.vivo.vreader.novel.reader.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.ad.AdClickHandler;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.CpdDownloadAppHelper;
import com.vivo.vreader.novel.reader.ad.model.ExitReaderAdConfig;

/**
 * 弹出的对话框下载按钮的响应回调
 */
public final class ExitAdDownloadListener implements DialogInterface.OnClickListener {
    public final ExitAdManager manager;
    public final DialogInterface.OnClickListener delegate;
    public final String adPosition;
    public final View view;
    public final AdObject adObject;
    public final Context context;
    /**
     * Ad handed to the general click handler on the fallback path; it can differ from adObject,
     * which is the one reported.
     */
    public final AdObject goToDetailsAd;

    public ExitAdDownloadListener(ExitAdManager manager,
            DialogInterface.OnClickListener delegate, String adposition, View view,
            AdObject adObject, Context context, AdObject goToDetailsAd) {
        this.manager = manager;
        this.delegate = delegate;
        this.adPosition = adposition;
        this.view = view;
        this.adObject = adObject;
        this.context = context;
        this.goToDetailsAd = goToDetailsAd;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VivoLog.debug("NOVEL_ExitAdManager", "click PositiveButton");
        AlertDialog exitDialog = manager.dialog;
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        if (delegate != null) {
            delegate.onClick(dialog, which);
        }
        // Button code 0 marks the download button in the exit-ad report.
        ExitAdManager.reportExitAdButton(adPosition, 0);
        // Passing true reports a button click, so the manager picks the click area from its
        // showDownloadButton flag.
        manager.reportAdClick(view, adObject, true);
        ExitReaderAdConfig config = manager.config;
        // The config can be null, in which case the download path is skipped.
        if (config != null && config.status && adObject.isTypeOfDownloadAd()) {
            AdObject.AppInfo2 appInfo = adObject.appInfo;
            // 应用未安装时直接走下载流程
            if (appInfo != null && !AppStatusManager.INSTANCE.isInstalled(appInfo.appPackage)) {
                CpdDownloadAppHelper helper = CpdDownloadAppHelper.InstanceHolder.INSTANCE;
                AdObject.AppInfo2 downloadInfo = adObject.appInfo;
                helper.addDayDownloadInfo((int) downloadInfo.id, downloadInfo.appPackage, "cpdAd");
                DownloadAdRecorder.getInstance().record(adObject);
                String appId = String.valueOf(adObject.appInfo.id);
                AdObject.AppInfo2 detailInfo = adObject.appInfo;
                AdSdkUtils.openAppDetail(context, appId, detailInfo.appPackage, detailInfo.encryptParam,
                        detailInfo.thirdStParam);
                // Returning here keeps the fallback click handler from also running after the
                // detail page opens.
                return;
            }
        }
        // Precondition: the view must sit in an Activity, since its context is cast to Activity.
        AdClickHandler.handleAdClick((Activity) view.getContext(), goToDetailsAd, "BOOKSTORE_READER", 22, 9);
    }


}
