/*
 * Receives drag and state-change callbacks from the sliding layout and keeps the sliding view, its
 * card, its container and the presenter in step. Drag progress drives the background alpha and the
 * card fade. Each state callback writes a code through applySlidingState (0 closed, 1
 * closed-to-fold, 2 folded, 3 fold-to-open, 4 opened, 5 close-to-open) and then forwards to the
 * SlideListener. The fold and close callbacks also tidy up the container and the back button.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.view.View;

import com.vivo.ad.adsdk.model.IncentiveAdTemplate;
import com.vivo.ad.adsdk.view.ad.slidinglayout.AdSlidingLayout;
import com.vivo.ad.adsdk.video.player.presenter.SlideListener;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;

/**
 * 滑动布局的滑动事件回调
 */
public class SlidingCallback implements AdSlidingLayout.SlideListener {

    /**
     * The view whose fields and helpers every callback reads and updates; it is fixed at
     * construction.
     */
    public final AdIncentiveSlidingView slidingView;

    public SlidingCallback(AdIncentiveSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    @Override
    public boolean canDragToFold() {
        AdIncentiveSlidingView.SlidingViewListener listener = slidingView.slidingListener;
        if (listener != null) {
            SlideListener slideListener = (SlideListener) listener;
            IncentiveAdTemplate adTemplate = slideListener.presenter.adObject;
            // Drag-to-fold is refused only when the presenter's ad template exists and is
            // downloadable. With no listener or no template, the drag is allowed.
            return !(adTemplate != null && adTemplate.isDownloadable());
        }
        return true;
    }

    @Override
    public void onDragOffset(float progress) {
        VivoLog.debug("AdIncentiveSlidingView", "onProgress: progress:" + progress);
        AdIncentiveSlidingView.SlidingViewListener listener = slidingView.slidingListener;
        if (listener != null) {
            SlideListener slideListener = (SlideListener) listener;
            // Only progress strictly between 0 and 1 sets the presenter's card state to 5. The end
            // values 0 and 1 leave it unchanged.
            if (progress > 0.0f && progress < 1.0f) {
                slideListener.presenter.slidingCardState = 5;
            }
        }
        slidingView.setBackgroundAlpha(progress);
        // Each drag step resumes the container and then passes it the view's current state.
        slidingView.resumeContainer();
        if (slidingView.container != null) {
            slidingView.container.setSlidingState(slidingView.getCurrentState());
        }
    }

    @Override
    public void onPanelSlide(float progress, int finalState) {
        VivoLog.debug("AdIncentiveSlidingView", "onFoldProgress: progress:" + progress
                + ", state:" + finalState);
        AdIncentiveSlidingView.SlidingViewListener listener = slidingView.slidingListener;
        // The presenter records every reported final state, whichever transition it is.
        if (listener != null) {
            ((SlideListener) listener).presenter.slidingCardState = finalState;
        }
        // Only transition 3 (fold to open) fades the card and background and updates the
        // container. Other transitions only update the presenter's state.
        if (finalState == 3) {
            if (slidingView.card != null) {
                // alpha = 4p - 3 maps progress 0.75..1 onto 0..1. For example, p = 0.875 gives 0.5
                // and p = 1 gives 1. Progress from 0 up to 0.75 gives 0, and negative progress is
                // forced to 1.
                float alpha = 4 * progress - 3;
                if (progress < 0.0f) {
                    alpha = 1.0f;
                } else if (progress < 0.75f) {
                    alpha = 0.0f;
                }
                // The card becomes visible only once its alpha is positive, so a hidden card stays
                // hidden during the early part of the slide.
                if (alpha > 0.0f && slidingView.card.getVisibility() != View.VISIBLE) {
                    slidingView.card.setVisibility(View.VISIBLE);
                }
                slidingView.card.setAlpha(alpha);
            }
            slidingView.setBackgroundAlpha(progress);
            slidingView.resumeContainer();
            if (slidingView.container != null) {
                slidingView.container.setSlidingState(finalState);
            }
        }
    }

    @Override
    public void onFolded() {
        VivoLog.debug("AdIncentiveSlidingView", "onFold");
        AdIncentiveSlidingView.applySlidingState(slidingView, 2);
        AdIncentiveSlidingView.SlidingViewListener listener = slidingView.slidingListener;
        if (listener != null) {
            ((SlideListener) listener).onFolded();
        }
        if (slidingView.card != null) {
            slidingView.card.setVisibility(View.VISIBLE);
            slidingView.card.setAlpha(1.0f);
        }
        // While barrageRunning is set, folding pauses the container and posts CloseTask to the
        // main thread, which unsubscribes and releases it.
        if (slidingView.barrageRunning) {
            slidingView.pauseContainer();
            ThreadManager.getInstance().postToMainThread(new CloseTask(slidingView));
        }
        slidingView.setBackgroundAlpha(1.0f);
        // The fold and close callbacks both reset the back button with false; opening does not
        // touch it.
        slidingView.updateBackButton(false);
    }

    @Override
    public void onFoldToOpen() {
        AdIncentiveSlidingView.applySlidingState(slidingView, 3);
        AdIncentiveSlidingView.SlidingViewListener listener = slidingView.slidingListener;
        if (listener != null) {
            ((SlideListener) listener).onFoldToOpen();
        }
    }

    @Override
    public void onOpened() {
        VivoLog.debug("AdIncentiveSlidingView", "onOpened");
        AdIncentiveSlidingView.applySlidingState(slidingView, 4);
        AdIncentiveSlidingView.SlidingViewListener listener = slidingView.slidingListener;
        if (listener != null) {
            ((SlideListener) listener).onOpened();
        }
        if (slidingView.card != null) {
            slidingView.card.setVisibility(View.GONE);
        }
        if(slidingView.topAnimContainer != null) {
            // Each open installs a new RestoreSlidingClickListener on the top area, so a tap there
            // folds or closes the panel again.
            slidingView.topAnimContainer.setOnClickListener(new RestoreSlidingClickListener(slidingView));
        }
        // Opening sets the background fully transparent, the opposite of the 1.0 set on fold and
        // close.
        slidingView.setBackgroundAlpha(0.0f);
    }

    @Override
    public void onCloseToFold() {
        // Unlike the other transitions, close-to-fold only records state 1 and does not notify the
        // listener.
        AdIncentiveSlidingView.applySlidingState(slidingView, 1);
    }

    @Override
    public void onCloseToOpen() {
        AdIncentiveSlidingView.applySlidingState(slidingView, 5);
        AdIncentiveSlidingView.SlidingViewListener listener = slidingView.slidingListener;
        if(listener != null) {
            ((SlideListener)listener).onCloseToOpen();
        }
    }

    @Override
    public void onClosed() {
        VivoLog.debug("AdIncentiveSlidingView", "onClosed");
        AdIncentiveSlidingView.applySlidingState(slidingView, 0);
        AdIncentiveSlidingView.SlidingViewListener listener = slidingView.slidingListener;
        if (listener != null) {
            ((SlideListener) listener).onClosed();
        }
        // hide runs after the listener is told of the close. The background alpha and back button
        // are then reset for the next show.
        slidingView.hide();
        slidingView.setBackgroundAlpha(1.0f);
        slidingView.updateBackButton(false);
    }
}
