/*
 * Main-thread task that sets up the container's web page controller and loads the container's ad
 * URL into it.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import com.vivo.ad.adsdk.vivo.AdDetailWebPage;

public class ReportTask implements Runnable {

    public final AdIncentiveSlidingContainer slidingContainer;

    public ReportTask(AdIncentiveSlidingContainer slidingContainer) {
        this.slidingContainer = slidingContainer;
    }

    @Override
    public void run() {
        String adUrl = AdIncentiveSlidingContainer.getContainerAdUrl(slidingContainer);
        // The URL is read again after initController, and that second value is the one loaded.
        slidingContainer.initController();
        // If initController leaves the controller null, no page is loaded.
        if (slidingContainer.controller != null) {
            adUrl = AdIncentiveSlidingContainer.getContainerAdUrl(slidingContainer);
            ((AdDetailWebPage) slidingContainer.controller).loadUrl(adUrl);
        }
    }
}
