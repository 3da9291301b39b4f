/*
 * When the bar's fade animator ends, removes any pending auto-progress post and, if a spot sweep
 * is running, zeroes clipWidth and cancels it.
 */
package com.vivo.vreader.novel.ui.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 加载完毕监听器
 */
public class ProgressEndListener extends AnimatorListenerAdapter {
    public final WebProgressBar progressBar;

    public ProgressEndListener(WebProgressBar bar) {
        this.progressBar = bar;
    }

    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {
        WebProgressBar bar = this.progressBar;
        bar.removeCallbacks(bar.autoProgressTask);
        if (bar.spotAnimator.isRunning()) {
            // clipWidth 0 makes onDraw skip the spot.
            bar.clipWidth = 0;
            bar.spotAnimator.cancel();
        }
    }
}
