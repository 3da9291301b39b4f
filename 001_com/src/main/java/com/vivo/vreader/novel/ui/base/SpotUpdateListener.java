/*
 * Redraws the bar on each spot frame only while the progress sequence and delay animator are idle,
 * since ProgressUpdateListener already redraws during those.
 */
package com.vivo.vreader.novel.ui.base;

import android.animation.ValueAnimator;

/**
 * 扫光动画监听器
 */
public class SpotUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WebProgressBar progressBar;

    public SpotUpdateListener(WebProgressBar bar) {
        this.progressBar = bar;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // progress动画结束
        if (!progressBar.progressSequence.isRunning()
                && !progressBar.delayAnimator.isRunning()) {
            progressBar.invalidate();
        }
    }
}
