/*
 * Drives the view's isAnimating flag, which gates every drag update listener. Start sets it; end,
 * if still set, snaps the view to translate 1, scale 0 and alpha 0 and redraws. It then clears the
 * flag and detaches all listeners. Cancel does nothing, but Android's Animator calls
 * onAnimationEnd after a cancel, so the snap still happens.
 */
package com.quadedor.vv.dragbacklayout;

import android.animation.Animator;

import com.quadedor.vv.swipebacklayout.activity.SwipeBackDragCallback;

/**
 * 动画结束监听
 */
public class DragAnimationEndListener implements Animator.AnimatorListener {

    public final DragVideoDetailView view;

    public DragAnimationEndListener(DragVideoDetailView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.isAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.dragListener != null && view.isAnimating) {
            SwipeBackDragCallback callback = (SwipeBackDragCallback) view.dragListener;
        }
        if (view.isAnimating) {
            view.dragTranslate = 1.0f;
            view.lastTranslate = 1.0f;
            view.dragScale = 0.0f;
            view.dragAlpha = 0.0f;
            view.invalidate();
        }
        // Cleared whether or not the snap ran, so update listeners stop writing values.
        view.isAnimating = false;

        // Detaches every listener on this animator, including the update listeners, so they must
        // be added again before the animator is reused.
        animation.removeAllListeners();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
