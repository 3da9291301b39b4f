/*
 * Forwards a click on the barrage to its listener's controller, reporting a click and jump with
 * the same arguments the sliding view's card click uses.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.view.View;

import com.vivo.ad.adsdk.video.player.presenter.BarrageListenerAdapter;

public final class BarrageClickListener implements View.OnClickListener {
    public final AdIncentiveBarrageView barrageView;

    public BarrageClickListener(AdIncentiveBarrageView barrageView) {
        this.barrageView = barrageView;
    }

    /**
     * barrageListener is cast to BarrageListenerAdapter to reach its controller.
     */
    @Override
    public final void onClick(View v) {
        ((BarrageListenerAdapter) barrageView.barrageListener).controller.reportClickAndJump(0, "10");
    }
}
