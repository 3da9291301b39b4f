/*
 * Close-button handler. It first gives the container's half-screen detail view a chance to treat
 * the click as a back action, and collapses the sliding panel only when that view does not consume
 * it.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.view.View;

import com.vivo.ad.adsdk.view.detail.AdHalfScreenDetailView;

/**
 * 点击时先交由详情页处理，未处理则收起浮层
 */
public final class CloseClickListener implements View.OnClickListener {

    public final AdIncentiveSlidingView slidingView;

    public CloseClickListener(AdIncentiveSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    @Override
    public final void onClick(View v) {
        AdIncentiveSlidingContainer container = slidingView.container;
        if (container != null) {
            AdHalfScreenDetailView detailView = container.detailView;
            // A true result from onBackClick means the detail view consumed the click, so the
            // panel stays as it is. A null container or detail view falls through to collapse.
            if (detailView != null && detailView.onBackClick(null)) {
                return;
            }
        }
        slidingView.collapseSliding();
    }
}
