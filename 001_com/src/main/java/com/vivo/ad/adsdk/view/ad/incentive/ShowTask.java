/*
 * Runnable that shows the incentive sliding panel. It stamps the report start time, queues the ad
 * page load on the main thread, and records whether the show was automatic. It then makes the view
 * visible and expands the layout when it is closed or folded.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.os.SystemClock;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.vivo.ad.adsdk.view.ad.slidinglayout.AdSlidingLayout;
import com.vivo.vreader.common.utils.ThreadManager;

public final class ShowTask implements Runnable {

    public final AdIncentiveSlidingView slidingView;

    public final boolean autoPlay;

    public ShowTask(AdIncentiveSlidingView slidingView, boolean autoPlay) {
        this.slidingView = slidingView;
        this.autoPlay = autoPlay;
    }

    @Override
    public final void run() {
        if (slidingView.container != null) {
            if (slidingView.container.reporter != null) {
                // elapsedRealtime keeps counting across wall-clock changes, so startTime is a
                // steady point to measure from.
                slidingView.container.reporter.startTime = SystemClock.elapsedRealtime();
            }
            ThreadManager.getInstance().postToMainThread(new ReportTask(slidingView.container));
            if (slidingView.container.reporter != null) {
                slidingView.container.reporter.clickArea = autoPlay ? "1" : "0";
            }
            slidingView.container.detailView.setClickListener(slidingView.container);
        }
        slidingView.setVisibility(View.VISIBLE);
        if (slidingView.slidingLayout.getCurrentState() == 0
                || slidingView.slidingLayout.getCurrentState() == 2) {
            // Only states 0 (closed) and 2 (folded) expand. The parent's measured height is passed
            // to the layout before the expand call.
            slidingView.slidingLayout.setParentHeight(((View)slidingView.getParent()).getMeasuredHeight());
            // 从当前位置滑到顶部
            AdSlidingLayout slidingLayout = slidingView.slidingLayout;
            AdSlidingLayout.expandLayout(slidingLayout, slidingLayout.getChildAt(0));
        }
        // If the state is still 0 after the expand call, the card is hidden. The fold callbacks
        // make it visible again later.
        if (slidingView.slidingLayout.getCurrentState() == 0) {
            slidingView.card.setVisibility(View.GONE);
        }
    }
}
