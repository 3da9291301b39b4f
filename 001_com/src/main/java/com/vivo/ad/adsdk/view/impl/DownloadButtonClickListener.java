/*
 * Handles taps on the replay panel's download button, using the replay view's adModel,
 * touchPosition and play state. An invalid ad on a finished video is reported as a touch and opens
 * AdDetailActivity with the model's linkUrl. In every other case an AdButtonModel is reported and
 * then either opens its target or starts a download, if the app is not installed with the parsed
 * version code.
 */
package com.vivo.ad.adsdk.view.impl;

import android.content.Context;
import android.view.View;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.ad.adsdk.AdDetailActivity;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.model.AdTemplateBase;
import com.vivo.ad.adsdk.report.AdReportManager;
import com.vivo.ad.adsdk.utils.AdUrlUtils;
import com.vivo.ad.adsdk.utils.JsonUtils;
import com.vivo.ad.adsdk.vivo.model.AdDownloadInfo;
import com.vivo.ad.adsdk.vivo.model.VivoAdAppInfo;

import java.util.Objects;

public final class DownloadButtonClickListener implements View.OnClickListener {
    public final AdVideoReplayView replayView;

    public DownloadButtonClickListener(AdVideoReplayView replayView) {
        this.replayView = replayView;
    }

    @Override
    public final void onClick(View v) {
        // Passed to openTarget and to the download info: "4" when the video counts as finished,
        // "3" otherwise.
        String buttonType;
        AdVideoReplayView replayView = this.replayView;
        AdTemplateBase adTemplateBase = replayView.adModel;
        if (adTemplateBase != null) {
            // The detail page needs both conditions. An invalid ad on an unfinished video falls
            // through to the next branch, where it opens its target with buttonType "3".
            if (!adTemplateBase.isValid() && replayView.isVideoFinished()) {
                this.replayView.adModel.onAdTouch(v, this.replayView.downloadButton.getText().toString(), this.replayView.touchPosition, 2);
                if (this.replayView.adModel instanceof AdButtonModel && ((AdButtonModel) this.replayView.adModel).getModel() != null) {
                    AdDetailActivity.startAdDetail(this.replayView.getContext(), ((AdButtonModel) this.replayView.adModel).getModel().linkUrl, (AdButtonModel) this.replayView.adModel, 2, true);
                }
            } else if (this.replayView.adModel instanceof AdButtonModel) {
                if (this.replayView.isVideoFinished()) {
                    buttonType = "4";
                } else {
                    buttonType = "3";
                }
                AdTemplateBase adModel = this.replayView.adModel;
                String text = this.replayView.downloadButton.getText().toString();
                int[] touchPosition = this.replayView.touchPosition;
                AdButtonModel adButtonModel = (AdButtonModel) adModel;
                // Skips everything when the inner VivoAdModel or the clicked view is null,
                // including the touch report.
                if (!(adButtonModel.adModel == null || v == null)) {
                    if (adButtonModel.adModel.appInfo != null) {
                        AdReportManager.reportChannelTicket(adButtonModel.adModel);
                    }
                    adButtonModel.onAdTouch(v, text, touchPosition, 3);
                    // An invalid model opens its target directly, with no install check.
                    if (!adButtonModel.isValid()) {
                        adButtonModel.openTarget(v, 3, buttonType);
                    } else if (adButtonModel.adModel != null && adButtonModel.adModel.appInfo != null) {
                        VivoAdAppInfo appInfo = adButtonModel.adModel.appInfo;
                        String appPackage = appInfo.appPackage;
                        // If AppStatusManager reports the package installed with the parsed
                        // versionCode, the target is opened instead of downloading.
                        if (AppStatusManager.INSTANCE.isInstalledWithVersion(appPackage, JsonUtils.parseIntSafe(appInfo.versionCode))) {
                            adButtonModel.openTarget(v, 3, buttonType);
                        } else {
                            Objects.requireNonNull(adButtonModel.reporter);
                            Context context = v.getContext();
                            AdDownloadInfo transforInfo = AdDownloadInfo.transforInfo(adButtonModel.adModel, 1, buttonType, false);
                            // The download url is checked and recorded before the download starts
                            // with the converted info.
                            AdUrlUtils.checkDownloadUrl(adButtonModel.adModel.url);
                            AdUrlUtils.recordDownloadUrl(adButtonModel.adModel.url);
                            QCrashUtils.startAdDownload(context, transforInfo);
                        }
                    }
                }
            }
        }
    }
}
