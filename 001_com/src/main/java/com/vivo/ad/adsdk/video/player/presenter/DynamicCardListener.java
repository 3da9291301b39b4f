/*
 * Card listener for the dynamic card view that keeps the presenter; IncentiveStateRunnable sets it
 * once the card has been inflated.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveDynamicView;

public class DynamicCardListener implements AdIncentiveDynamicView.CardListener {
    public final IncentiveAdDownloadPresenter2 presenter;

    public DynamicCardListener(IncentiveAdDownloadPresenter2 presenter) {
        this.presenter = presenter;
    }

}
