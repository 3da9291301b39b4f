/*
 * Runnable that clears the bottom margin of the detail view's web container and reapplies the
 * layout params, so the next layout pass drops the gap. It does nothing when the detail view or
 * its web container is missing.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.view.View;
import android.view.ViewGroup;

public class ResetWebMarginTask implements Runnable {

    public final AdIncentiveSlidingContainer slidingContainer;

    public ResetWebMarginTask(AdIncentiveSlidingContainer slidingContainer) {
        this.slidingContainer = slidingContainer;
    }

    @Override
    public void run() {
        if (slidingContainer.detailView != null && slidingContainer.detailView.getWebContainer() != null) {
            View webContainer = slidingContainer.detailView.getWebContainer();
            // Only margin layout params carry a bottom margin; other param types are left
            // untouched.
            if (webContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) webContainer.getLayoutParams();
                marginParams.bottomMargin = 0;
                // Setting the params again requests a new layout, which editing the object alone
                // would not do.
                webContainer.setLayoutParams(marginParams);
            }
        }
    }
}
