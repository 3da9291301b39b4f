/*
 * Copies each animated value into dragTranslate and lastTranslate while isAnimating is set, and is
 * the only update listener that invalidates the view each frame.
 */
package com.quadedor.vv.dragbacklayout;

import android.animation.ValueAnimator;

/**
 * 动画时translate变化
 */

public class DragTranslateListener implements ValueAnimator.AnimatorUpdateListener {

    public final DragVideoDetailView view;

    public DragTranslateListener(DragVideoDetailView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (view.isAnimating) {
            view.dragTranslate = (float) animation.getAnimatedValue();
            // Reads the same frame value again, so lastTranslate always equals dragTranslate here.
            view.lastTranslate = (float) animation.getAnimatedValue();
            // 调用视图重绘方法invalidate()，
            // 导致视图树的重绘工作开始，会引起onDraw()方法的调用
            view.invalidate();
        }
    }
}
