/*
 * Click listener for the folded panel. In state 2 it asks the presenter to report a click and
 * jump, passing 0 and "10". Any other state, or a missing layout, ignores the click.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.view.View;

import com.vivo.ad.adsdk.video.player.presenter.SlideListener;

/**
 * 折叠状态下的点击事件
 */
public final class SkipClickListener implements View.OnClickListener {

    public final AdIncentiveSlidingView slidingView;

    public SkipClickListener(AdIncentiveSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    @Override
    public final void onClick(View v) {
        if (slidingView.slidingLayout != null) {
            int state = slidingView.slidingLayout.getCurrentState();
            if (state == 2) {
                ((SlideListener) slidingView.slidingListener).presenter.reportClickAndJump(0, "10");
            }
        }
    }
}
