/*
 * Runnable that resumes the sliding view's container content. When the view is still flagged as
 * resumed, it restarts a paused report and posts a margin reset to the web container.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import com.vivo.ad.adsdk.report.detail.AdReportDetail;
import com.vivo.ad.adsdk.view.detail.AdDetailBaseView;
import com.vivo.ad.adsdk.vivo.AdDetailWebPage;
import com.vivo.android.base.log.VivoLog;

public final class ResumeTask implements Runnable {

    public final AdIncentiveSlidingView slidingView;

    public ResumeTask(AdIncentiveSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    @Override
    public final void run() {
        // The flag is read when the task runs, so a pause that happens between posting and running
        // cancels the resume.
        if (!slidingView.isResumed) {
            return;
        }
        AdIncentiveSlidingContainer container = slidingView.container;
        if (container != null) {
            VivoLog.debug("AdIncentiveSlidingContainer", "onResume");
            if (container.controller != null) {
                AdDetailWebPage webPage = (AdDetailWebPage) container.controller;
            }
            AdReportDetail reporter = container.reporter;
            // resume is called only on a paused reporter, so repeated resume tasks do not resume
            // it twice.
            if (reporter != null && reporter.paused) {
                reporter.resume();
            }
            AdDetailBaseView detailView = container.detailView;
            if (detailView != null && detailView.getWebContainer() != null) {
                // Posting to the web container defers the margin reset to its message queue
                // instead of running it inline.
                container.detailView.getWebContainer().post(new ResetWebMarginTask(container));
            }
        }
    }
}
