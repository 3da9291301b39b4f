/*
 * Shares the Lottie view and the isAnimRunning flag with ReaderBottomAdPresenter. The first
 * visible run configures the view. Each visible run that finds the view idle shows it and plays it
 * again. FlowAnimationEndListener hides it after the last repeat or a cancel.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.view.View;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.RenderMode;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.reader.ad.model.AdBottomConfig;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;

/**
 * Plays the Lottie flow over the download button while the button is visible. Otherwise it stops
 * the flow animation.
 */
public class BottomButtonAnimTask implements Runnable {

    public final ReaderBottomAdPresenter presenter;

    public BottomButtonAnimTask(ReaderBottomAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.downloadButton.isVisibleToUser()) {
            // A running flow animation skips this run entirely.
            if (presenter.flowAnimationView != null && presenter.flowAnimationView.isAnimating()) {
                return;
            }
            VivoLog.info("NOVEL_ReaderBottomAdPresenter", "doBtnAnimation real");
            // isAnimRunning is never cleared here, so the asset, repeat settings and end listener
            // are set only once and listeners do not stack up across runs.
            if (!presenter.isAnimRunning) {
                presenter.isAnimRunning = true;
                // A count of n gives n plays through repeatCount n-1. A missing bottom config, or
                // a count of 0 or less, means 2 plays.
                int animationCount = 2;
                AdBottomConfig adBottomConfig = AdConfigModel.getInstance(presenter.readerType).bottomConfig;
                if (adBottomConfig != null) {
                    animationCount = adBottomConfig.getAnimationCount();
                }

                if (animationCount <= 0) {
                    animationCount = 2;
                }
                presenter.flowAnimationView.setRenderMode(RenderMode.HARDWARE);
                presenter.flowAnimationView.enableMergePathsForKitKatAndAbove(true);
                presenter.flowAnimationView.setAnimation("reader_ad_button_flow.json");
                presenter.flowAnimationView.setRepeatMode(LottieDrawable.RESTART);
                presenter.flowAnimationView.setRepeatCount(animationCount - 1);
                presenter.flowAnimationView.addAnimatorListener(new FlowAnimationEndListener(presenter));
            }
            presenter.flowAnimationView.setVisibility(View.VISIBLE);
            presenter.flowAnimationView.playAnimation();
        } else {
            presenter.stopLottieAnimation();
        }
    }
}
