/*
 * Runs one pass of the download button's attention animation for the new-style reader ad, sharing
 * the animator and image views with the presenter. When the button is visible and no animation is
 * running, it builds the animator once and stores it on the presenter so later runs reuse it. It
 * then snapshots the button into btnAnimImg and starts the animator. When the button is hidden, it
 * calls the presenter's prepareReport instead.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.reader.ad.model.AdConfig;

public final class AdButtonAnimationTask implements Runnable {
    public final ReaderAdNewStylePresenter presenter;
    public final AdConfig adConfig;

    public AdButtonAnimationTask(ReaderAdNewStylePresenter readerAdNewStylePresenter, AdConfig adConfig) {
        this.presenter = readerAdNewStylePresenter;
        this.adConfig = adConfig;
    }

    @Override
    public final void run() {
        if (this.presenter.downloadButton.isVisibleToUser()) {
            if (this.presenter.buttonAnimator == null || !this.presenter.buttonAnimator.isRunning()) {
                VivoLog.info("NOVEL_ReaderAdNewStylePresenter", "doBtnAnimation real");
                if (this.presenter.buttonAnimator == null) {
                    // A config count of n plays the 2000 ms cycle n times through repeatCount n-1.
                    // Zero or a negative count falls back to 2 plays, 4 seconds in all.
                    int animationCount = this.adConfig.getAnimationCount();
                    if (animationCount <= 0) {
                        animationCount = 2;
                    }
                    View btnAnimImg = this.presenter.btnAnimImg;
                    ValueAnimator duration = ValueAnimator.ofInt(0,
                            2000).setDuration(2000);
                    duration.setRepeatCount(animationCount - 1);
                    duration.setRepeatMode(ValueAnimator.RESTART);
                    // The sizes are read once, when the animator is built, and later runs reuse
                    // them. A 201 px wide image grows to (int)(201 * 1.15) = 231 px.
                    int measuredWidth = btnAnimImg.getMeasuredWidth();
                    int measuredHeight = btnAnimImg.getMeasuredHeight();
                    duration.setInterpolator(new LinearInterpolator());
                    duration.addUpdateListener(new SizeAnimListener(measuredWidth, (int) (measuredWidth * 1.15f), measuredHeight, (int) (measuredHeight * 1.15f), btnAnimImg));
                    duration.addListener(new AnimEndHideListener(this.presenter, btnAnimImg));
                    duration.start();
                    this.presenter.buttonAnimator = duration;
                }
                this.presenter.btnAnimImg.setImageBitmap(AdSdkUtils.captureView(this.presenter.downloadButton, this.presenter.downloadButton.getMeasuredWidth(), this.presenter.downloadButton.getMeasuredHeight()));
                // Each run takes a fresh snapshot of the button before starting, so the growing
                // image always shows the button's current look.
                this.presenter.buttonAnimator.start();
                return;
            }
            return;
        }
        this.presenter.prepareReport();
    }
}
