/*
 * Click listener for the dynamic card view that keeps the presenter; it is set only on the run
 * that inflates the card.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveDynamicView;

public class DynamicClickListener implements AdIncentiveDynamicView.ClickListener {
    public final IncentiveAdDownloadPresenter2 presenter;

    public DynamicClickListener(IncentiveAdDownloadPresenter2 presenter) {
        this.presenter = presenter;
    }

}
