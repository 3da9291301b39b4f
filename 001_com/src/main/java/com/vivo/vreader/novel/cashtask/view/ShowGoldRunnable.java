/*
 * Runs after the three-second delay set in VideoTimerTick. It hides the previous-period gold hint
 * and, only when tasks newly completed, starts a 500 ms linear animator from 0 to 1 whose updates
 * go to FadeInAnimatorListener.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

// 隐藏上一时间段的金币提示，有新完成的任务时播放渐变动画
public final class ShowGoldRunnable implements Runnable {
    public final SkitCashFloatWidget widget;
    public final boolean animate;

    public ShowGoldRunnable(SkitCashFloatWidget widget, boolean hasCompleteTask) {
        this.widget = widget;
        this.animate = hasCompleteTask;
    }

    @Override
    public final void run() {
        widget.preGoldLayout.setVisibility(View.GONE);
        if (!animate) return;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(500L);
        animator.addUpdateListener(new FadeInAnimatorListener(widget));

        animator.start();
    }
}
