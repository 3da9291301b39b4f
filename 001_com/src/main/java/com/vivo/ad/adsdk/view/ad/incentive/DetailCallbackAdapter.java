/*
 * Title callback for the half-screen detail view, tied to one sliding view; the class shown here
 * only keeps that reference.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import com.vivo.ad.adsdk.view.detail.AdHalfScreenDetailView;

public final class DetailCallbackAdapter implements AdHalfScreenDetailView.TitleCallback {
    public final AdIncentiveSlidingView slidingView;

    public DetailCallbackAdapter(AdIncentiveSlidingView slidingView) {
        this.slidingView = slidingView;
    }

}
