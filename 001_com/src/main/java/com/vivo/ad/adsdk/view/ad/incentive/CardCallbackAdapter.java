/*
 * Card listener bound to one sliding view; the class shown here only stores that view reference.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

public final class CardCallbackAdapter implements AdIncentiveSlidingCard.CardListener {

    public final AdIncentiveSlidingView slidingView;

    public CardCallbackAdapter(AdIncentiveSlidingView slidingView) {
        this.slidingView = slidingView;
    }

}
