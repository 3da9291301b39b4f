/*
 * Click listener that always collapses the sliding view. Unlike the close listener, it does no
 * state check and does not offer the click to the detail view first.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.view.View;

/**
 * 滑动点击事件
 */
public final class SlidingClickListener implements View.OnClickListener {

    public final AdIncentiveSlidingView slidingView;

    public SlidingClickListener(AdIncentiveSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    @Override
    public final void onClick(View v) {
        slidingView.collapseSliding();
    }
}
