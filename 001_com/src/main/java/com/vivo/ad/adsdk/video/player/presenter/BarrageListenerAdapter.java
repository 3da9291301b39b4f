/*
 * Holds the download presenter so it can be handed to the barrage view as its listener; it adds no
 * behaviour of its own.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveBarrageView;

public final class BarrageListenerAdapter implements AdIncentiveBarrageView.BarrageListener {

    public final IncentiveAdDownloadPresenter2 controller;

    public BarrageListenerAdapter(IncentiveAdDownloadPresenter2 controller) {
        this.controller = controller;
    }
}
