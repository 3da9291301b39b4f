package com.vivo.ad.adsdk.video.player.presenter;

import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveDynamicView;

/**
 * Keeps the presenter so card callbacks can reach it.
 */
public class DynamicCardListener implements AdIncentiveDynamicView.CardListener {
    public final IncentiveAdDownloadPresenter presenter;

    public DynamicCardListener(IncentiveAdDownloadPresenter presenter) {
        this.presenter = presenter;
    }

}
