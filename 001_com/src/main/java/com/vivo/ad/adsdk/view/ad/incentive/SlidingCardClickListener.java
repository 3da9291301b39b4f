/*
 * Routes a click on a sliding card to the presenter behind the sliding view's listener. The click
 * stops silently if the card listener or the sliding listener is null, and is dropped if the
 * presenter reports it as too frequent. Otherwise reportClickAndJump(0, "10") is sent.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.view.View;

import com.vivo.ad.adsdk.video.player.presenter.SlideListener;

public final class SlidingCardClickListener implements View.OnClickListener {
    public final AdIncentiveSlidingCard.CardListener listener;

    public SlidingCardClickListener(AdIncentiveSlidingCard.CardListener cardListener) {
        this.listener = cardListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdIncentiveSlidingCard.CardListener cardListener = this.listener;
        int i = AdIncentiveSlidingCard.DEFAULT_STYLE;
        if (cardListener != null) {
            // The card listener must be a CardCallbackAdapter, and the sliding listener below must
            // be a SlideListener, or the casts throw ClassCastException.
            AdIncentiveSlidingView.SlidingViewListener slidingViewListener = ((CardCallbackAdapter) cardListener).slidingView.slidingListener;
            if (slidingViewListener != null) {
                SlideListener slideListener = (SlideListener) slidingViewListener;
                // An intercepted click never reaches the click report.
                if (slideListener.presenter.isClickTooFrequent()) {
                    return;
                }
                slideListener.presenter.reportClickAndJump(0, "10");
            }
        }
    }
}
