/*
 * Child-scroll listener for the sliding layout, tied to one sliding view; the class shown here
 * stores only that reference.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import com.vivo.ad.adsdk.view.ad.slidinglayout.AdSlidingLayout;

public class SlidingCallbackAdapter implements AdSlidingLayout.ChildScrollListener {

    public final AdIncentiveSlidingView slidingView;

    public SlidingCallbackAdapter(AdIncentiveSlidingView slidingView) {
        this.slidingView = slidingView;
    }
}
