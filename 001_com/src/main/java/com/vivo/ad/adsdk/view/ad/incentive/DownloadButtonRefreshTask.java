/*
 * A runnable that stops the download button's shimmer animation unless the button's state is 5.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

public final class DownloadButtonRefreshTask implements Runnable {
    public final AdIncentiveDownloadButton button;

    public DownloadButtonRefreshTask(AdIncentiveDownloadButton adIncentiveDownloadButton) {
        this.button = adIncentiveDownloadButton;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdIncentiveDownloadButton adIncentiveDownloadButton = this.button;
        // The state is read when run executes, not when the task was created, so a change in
        // between decides the outcome.
        if (adIncentiveDownloadButton.state != 5) {
            adIncentiveDownloadButton.cancelShimmerAnimator();
        }
    }
}
