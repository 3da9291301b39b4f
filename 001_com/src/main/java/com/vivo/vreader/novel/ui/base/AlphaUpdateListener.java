/*
 * Copies the running fade animator's int value into the bar's alpha and redraws the bar.
 */
package com.vivo.vreader.novel.ui.base;

import android.animation.ValueAnimator;

/**
 * Description: 根据透明度更新
 */

public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WebProgressBar progressBar;

    public AlphaUpdateListener(WebProgressBar bar) {
        this.progressBar = bar;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation != null && animation.isRunning()) {
            // The int cast matches the 255-to-0 int animator this listener is attached to.
            progressBar.alpha = (int) animation.getAnimatedValue();
            progressBar.invalidate();
        }
    }
}
