/*
 * Animator update callback that fades a view and widens it in step: each frame's animated value,
 * read as a Float, becomes the alpha and scales the fixed maximum width into the view's layout
 * params.
 */
package com.vivo.vreader.common.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class AlphaWidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final int maxWidth;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        View view = this.view;
        int maxWidth = this.maxWidth;
        float animValue = (float) (Float) animator.getAnimatedValue();
        view.setAlpha(animValue);
        // Truncated toward zero, so maxWidth 400 at value 0.25 gives width 100; the view must
        // already have layout params.
        int newWidth = (int) (((float) maxWidth) * animValue);
        ViewGroup.LayoutParams mParams = view.getLayoutParams();
        mParams.width = newWidth;
        view.requestLayout();
    }

    public AlphaWidthUpdateListener(View view, int maxWidth) {
        this.view = view;
        this.maxWidth = maxWidth;
    }
}
