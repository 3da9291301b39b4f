/*
 * Bottom info listener for the info view; it only keeps the presenter it was created for.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveInfoView;

public final class InfoViewListener implements AdIncentiveInfoView.BottomInfoListener {
    public final IncentiveAdDownloadPresenter2 presenter;

    public InfoViewListener(IncentiveAdDownloadPresenter2 presenter) {
        this.presenter = presenter;
    }

}
