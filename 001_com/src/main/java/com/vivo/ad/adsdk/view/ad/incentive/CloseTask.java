/*
 * Runnable, posted after the panel folds, that tears down the sliding view's container. It
 * unsubscribes the container from the default EventBus and then releases it. It does nothing when
 * the container is null.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import com.vivo.ad.adsdk.vivo.AdDetailWebPage;

import org.greenrobot.eventbus.EventBus;

public final class CloseTask implements Runnable {

    public final AdIncentiveSlidingView slidingView;

    public CloseTask(AdIncentiveSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    @Override
    public final void run() {
        if (slidingView.container != null) {
            if (slidingView.container.controller != null) {
                AdDetailWebPage webPage = (AdDetailWebPage) slidingView.container.controller;
            }
            // The isRegistered check keeps unregister from being called for a container that never
            // subscribed.
            if (EventBus.getDefault().isRegistered(slidingView.container)) {
                EventBus.getDefault().unregister(slidingView.container);
            }
            // Release comes after the unsubscribe, so bus events posted from now on no longer
            // reach the released container.
            slidingView.container.release();
        }
    }
}
