/*
 * Reacts to the incentive ad's sliding panel by updating its presenter's state. It records
 * slidingCardState (0 closed, 2 folded, 4 opened, 5 dragging, or the value from onPanelSlide),
 * shows the top line and bottom view, and starts or stops the sliding stay via isAdShown. A
 * downloadable ad hides the top line and cannot be dragged to fold.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.view.View;
import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveSlidingView;
import com.vivo.ad.adsdk.view.ad.slidinglayout.AdSlidingLayout;

public class SlideListener implements AdIncentiveSlidingView.SlidingViewListener {
    public final IncentiveAdDownloadPresenter2 presenter;

    public SlideListener(IncentiveAdDownloadPresenter2 incentiveAdDownloadPresenter2) {
        this.presenter = incentiveAdDownloadPresenter2;
    }

    @Override
    public void onCloseToOpen() {
        this.presenter.cancelTimer();
        // The time since stayStartMillis is added to stayDuration before the panel takes over, so
        // the stay counted before opening is kept.
        this.presenter.stayDuration += System.currentTimeMillis() - this.presenter.stayStartMillis;
        if (this.presenter.slidingView != null) {
            // The top line is shown only when there is no ad object or the ad is not downloadable.
            this.presenter.slidingView.setTopLineVisibility(this.presenter.adObject == null || !this.presenter.adObject.isDownloadable());
        }
        // isAdShown takes the result of startSlidingStay, so a failed start leaves nothing for
        // onFolded or onClosed to stop.
        this.presenter.isAdShown = this.presenter.startSlidingStay();
    }

    @Override
    public void onPanelSlide(float f, int i) {
        // The layout's own state code is stored as given.
        this.presenter.slidingCardState = i;
    }

    @Override
    public void onFolded() {
        if (this.presenter.bottomView != null) {
            this.presenter.bottomView.setVisibility(View.GONE);
        }
        this.presenter.slidingCardState = 2;
        if (this.presenter.slidingView != null) {
            this.presenter.slidingView.setTopLineVisibility(this.presenter.adObject == null || !this.presenter.adObject.isDownloadable());
        }
        if (this.presenter.slidingView != null) {
            this.presenter.slidingView.setTopSpace(false);
        }
        if (this.presenter.isAdShown) {
            // The stay is stopped and the flag cleared together, so a second fold or close does
            // not stop it twice.
            this.presenter.stopSlidingStay();
            this.presenter.isAdShown = false;
        }
    }

    @Override
    public boolean canDragToFold() {
        // Folding is allowed only when there is no ad object or the ad is not downloadable.
        if (this.presenter.adObject != null) {
            return !this.presenter.adObject.isDownloadable();
        }
        return true;
    }

    @Override
    public void onDragOffset(float f) {
        // Only offsets strictly between 0 and 1 mark dragging; exact ends leave the state as it
        // was.
        if (f > 0.0f && f < 1.0f) {
            this.presenter.slidingCardState = 5;
        }
    }

    @Override
    public void onOpened() {
        this.presenter.slidingCardState = 4;
        if (this.presenter.isAdShown) {
            // The stay restarts without updating isAdShown, which stays true.
            this.presenter.startSlidingStay();
        }
    }

    @Override
    public void onFoldToOpen() {
        if (this.presenter.slidingView != null) {
            // Without a sliding view, nothing happens, not even the click report.
            this.presenter.reportClickAndJump(0, "10");
            this.presenter.slidingView.setTopLineVisibility(true);
            this.presenter.isAdShown = this.presenter.startSlidingStay();
        }
    }

    @Override
    public void onClosed() {
        AdSlidingLayout slidingLayout = this.presenter.slidingView.slidingLayout;
        boolean isFoldEnabled = slidingLayout != null ? slidingLayout.isFoldEnabled() : false;
        if (isFoldEnabled) {
            // The bottom view fades back only when the layout exists and has folding enabled.
            this.presenter.animateBottomAlpha(true);
        }
        this.presenter.slidingCardState = 0;
        // The stay timer resumes on close, matching the cancelTimer call made in onCloseToOpen.
        this.presenter.resumeStayTimer();
        if (this.presenter.isAdShown) {
            this.presenter.stopSlidingStay();
            this.presenter.isAdShown = false;
        }
    }
}
