/*
 * A task that AdIncentiveSlidingView posts to the main thread from pauseContainer; when it runs it
 * writes a pause log entry only if the view is still marked resumed and has a container.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import com.vivo.android.base.log.VivoLog;

public final class AdIncentiveSlidingPauseTask implements Runnable {
    public final AdIncentiveSlidingView view;

    public AdIncentiveSlidingPauseTask(AdIncentiveSlidingView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // The view's fields are read when the task runs, not when it was posted, so changes made
        // in between count.
        AdIncentiveSlidingContainer container = view.container;
        if (view.isResumed && container != null) {
            VivoLog.i("AdIncentiveSlidingContainer", "onPause");
        }

    }
}
