/*
 * Reports a dislike reason picked for the ad held by IncentiveAdVideoPresenter. It needs the item,
 * the video model and its ad model to be present. The reason URL is sent only when the picked item
 * has reporting enabled, while the detail report is sent whenever those three are present.
 */
package com.vivo.vreader.novel.incentive;

import android.text.TextUtils;

import com.vivo.ad.adsdk.video.player.model.AdVideoModel;
import com.vivo.ad.adsdk.view.dislike.DislikeItem;
import com.vivo.ad.adsdk.view.dislike.DislikeListener;
import com.vivo.ad.adsdk.view.dislike.DislikeUtils;
import com.vivo.ad.adsdk.vivo.model.VivoAdModel;

public class DislikeReportListener implements DislikeListener {

    public final IncentiveAdVideoPresenter presenter;

    public DislikeReportListener(IncentiveAdVideoPresenter incentiveAdVideoPresenter) {
        this.presenter = incentiveAdVideoPresenter;
    }

    @Override
    public void onReasonSelected(DislikeItem dislikeItem) {
        if (dislikeItem != null) {
            AdVideoModel adVideoModel = this.presenter.adVideoModel;
            if (adVideoModel != null) {
                VivoAdModel vivoAdModel = adVideoModel.adModel2;
                if (vivoAdModel != null) {
                    if (dislikeItem.reportEnabled) {
                        DislikeUtils.reportDislikeUrl(vivoAdModel.reportUrl, dislikeItem);
                    }
                    VivoAdModel vivoAdModel2 = this.presenter.adVideoModel.adModel2;
                    // The ad id fills both id arguments, and material ids fall back to an empty
                    // string when null or empty.
                    DislikeUtils.reportDislikeDetail(vivoAdModel2.getAdId(), vivoAdModel2.getAdId(), 4, dislikeItem, (vivoAdModel2.materialids == null || TextUtils.isEmpty(vivoAdModel2.materialids)) ? "" : vivoAdModel2.materialids, vivoAdModel2.positionId, vivoAdModel2.token, 0);
                }
            }
        }
    }
}
