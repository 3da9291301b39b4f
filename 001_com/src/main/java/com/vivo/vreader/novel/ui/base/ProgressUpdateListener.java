/*
 * Writes the running animator's float value into the bar's progress and redraws; one instance
 * serves all three stage animators and delayAnimator.
 */
package com.vivo.vreader.novel.ui.base;

import android.animation.ValueAnimator;

/**
 * Description:更新进度
 */
public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    public final WebProgressBar progressBar;

    public ProgressUpdateListener(WebProgressBar bar) {
        this.progressBar = bar;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation != null && animation.isRunning()) {
            // A paused or finished animator leaves progress unchanged.
            progressBar.progress = (float) animation.getAnimatedValue();
            progressBar.invalidate();
        }
    }
}
