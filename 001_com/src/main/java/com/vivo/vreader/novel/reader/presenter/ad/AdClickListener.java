/*
 * Handles a click on a reader ad entry that carries a video ad. It first reports the incentive
 * entrance click, then either reports the reward-ad event or shows a failure toast. Every value it
 * uses is read from the BaseReaderAdPresenterAdapter passed to the constructor.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.view.View;

import com.vivo.ad.adsdk.uinet.AdUiStyle;
import com.vivo.ad.adsdk.uinet.VideoUiStyle;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.novel.ad.AdClickHandler;
import com.vivo.vreader.novel.ad.AdReportWorker;

import java.util.Objects;

public final class AdClickListener implements View.OnClickListener {

    public final BaseReaderAdPresenterAdapter adViewHolder;

    public AdClickListener(BaseReaderAdPresenterAdapter adViewHolder) {
        this.adViewHolder = adViewHolder;
    }

    @Override
    public final void onClick(View view) {
        BaseReaderAdPresenterAdapter adViewHolder = this.adViewHolder;
        // Without a video ad the click does nothing, not even the entrance report.
        if (adViewHolder.videoAd != null) {
            AdReportWorker.getInstance().reportIncentiveEntranceClick(adViewHolder.videoAd, adViewHolder.modelKey);

            AdUiStyle netClient = com.qiniu.droid.qcrash.QCrashUtils.initNetClient();
            // A null client throws NullPointerException here, so the click fails instead of
            // quietly skipping the checks below.
            Objects.requireNonNull(netClient);
            boolean isVideo = netClient instanceof VideoUiStyle;
            boolean isNetAvailable = NetworkUtilities.isMobileNetworkConnected(AdSdkUtils.getCoreContext());
            // The event goes ahead when the UI style is a VideoUiStyle or a mobile network is
            // connected; the toast is shown only when both are false.
            if (isVideo || isNetAvailable) {
                // 激励广告任务点击
                AdClickHandler.reportAdEvent(adViewHolder.adLayout.getContext(), adViewHolder.videoAd,
                        adViewHolder.rewardAmount, adViewHolder.positionId, 1,  "");
            } else {
                ToastUtils.showToastResId(R.string.reader_price_calculation_failed_hint);
            }
        }
    }
}
