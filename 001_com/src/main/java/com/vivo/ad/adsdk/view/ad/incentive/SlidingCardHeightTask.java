/*
 * A runnable that sizes the sliding card's background to the container's inner height and logs the
 * result.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.view.ViewGroup;

import com.android.tools.r8.a_2;

public final class SlidingCardHeightTask implements Runnable {
    public final AdIncentiveSlidingCard card;
    public final ViewGroup container;

    public SlidingCardHeightTask(AdIncentiveSlidingCard adIncentiveSlidingCard, ViewGroup viewGroup) {
        this.card = adIncentiveSlidingCard;
        this.container = viewGroup;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdIncentiveSlidingCard adIncentiveSlidingCard = this.card;
        ViewGroup viewGroup = this.container;
        // Inner height is the height minus the top and bottom padding; for example, 600 with 20
        // and 30 of padding gives 550. The height is read when the task runs, so it must run after
        // the container has been laid out.
        adIncentiveSlidingCard.background.getLayoutParams().height = (viewGroup.getHeight() - viewGroup.getPaddingTop()) - viewGroup.getPaddingBottom();
        // Passes a label, the new height and the tag string "AdIncentiveSlidingDefaultCard" to
        // a_2.f1.
        a_2.f1(a_2.newStringBuilder("mSlidingDetailCardBG.getLayoutParams().height "),
                adIncentiveSlidingCard.background.getLayoutParams().height, "AdIncentiveSlidingDefaultCard");
    }
}
