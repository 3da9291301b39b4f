/*
 * Handles a click on the info view by passing it to the presenter behind the bottom info listener
 * as reportClickAndJump(0, "10"). When no listener was given, the click is ignored.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.view.View;

import com.vivo.ad.adsdk.video.player.presenter.InfoViewListener;

public final class InfoViewClickListener implements View.OnClickListener {
    public final AdIncentiveInfoView.BottomInfoListener listener;

    public InfoViewClickListener(AdIncentiveInfoView.BottomInfoListener bottomInfoListener) {
        this.listener = bottomInfoListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdIncentiveInfoView.BottomInfoListener bottomInfoListener = this.listener;
        int i = AdIncentiveInfoView.DEFAULT_STYLE;
        // The listener must be an InfoViewListener; any other type fails the cast with
        // ClassCastException.
        if (bottomInfoListener != null) {
            ((InfoViewListener) bottomInfoListener).presenter.reportClickAndJump(0, "10");
        }
    }
}
