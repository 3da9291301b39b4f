/*
 * Update listener that resizes a view by rewriting its layout params on every animation frame. It
 * pulses the view between its start and end sizes, then restores the start size and hides the view
 * once the animated value passes 1400.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 动画值 0~1400 内放大收缩各两次，之后恢复原尺寸并隐藏
 */
public final class SizeAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final int startWidth;
    public final int endWidth;
    public final int startHeight;
    public final int endHeight;
    public final View target;

    public SizeAnimListener(int startWidth, int endWidth, int startHeight, int endHeight, View target) {
        this.startWidth = startWidth;
        this.endWidth = endWidth;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int startWidth = SizeAnimListener.this.startWidth;
        int endWidth = SizeAnimListener.this.endWidth;
        int startHeight = SizeAnimListener.this.startHeight;
        int endHeight = SizeAnimListener.this.endHeight;
        View target = SizeAnimListener.this.target;

        // The cast expects an Integer animated value, so the animator must be built with ofInt.
        int value = (int) valueAnimator.getAnimatedValue();
        float realValue;
        if (value <= 1400) {
            // 当前值位于缩放期，计算缩放系数
            if (value <= 350) {
                // 0 -> 0.25, 放大
                realValue = value;
            } else if (value <= 700) {
                // 0.25 -> 0.5, 缩小
                realValue = 700 - value;
            } else if (value <= 1050) {
                // 0.5 -> 0.75, 放大
                realValue = value - 700;
            } else {
                // 0.75 -> 1, 缩小
                realValue = 1400 - value;
            }
            // 缩放系数 对 宽高单独计算后的缩放后参数
            float percent = realValue / 350;
            // percent rises from 0 to 1 and falls back within each 350 units. At value 175 it is
            // 0.5, so a 100-wide view with end width 115 becomes (int) 107.5 = 107; at value 525
            // it is 0.5 again on the way down.
            int curWidth = (int) (startWidth + (endWidth - startWidth) * percent);
            int curHeight = (int) (startHeight + (endHeight - startHeight) * percent);
            // 修改原控件宽高
            target.setVisibility(View.VISIBLE);
            // The target must already have layout params, or the assignments below throw.
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            layoutParams.height = curHeight;
            layoutParams.width = curWidth;
            target.setLayoutParams(layoutParams);
        } else {
            // 当前值位于静置期，设置为原尺寸
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            layoutParams.height = startHeight;
            layoutParams.width = startWidth;
            target.setLayoutParams(layoutParams);
            // The size is restored before hiding, so the next pulse starts from the original
            // dimensions.
            target.setVisibility(View.INVISIBLE);
        }
    }
}
