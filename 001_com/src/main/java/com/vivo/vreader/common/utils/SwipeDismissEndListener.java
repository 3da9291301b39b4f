/*
 * Animator listener that, when an animation ends, returns the SwipeDismissLayout to zero
 * horizontal offset and leaves its visibility unchanged.
 */
package com.vivo.vreader.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class SwipeDismissEndListener extends AnimatorListenerAdapter {
    public final SwipeDismissLayout layout;

    public SwipeDismissEndListener(SwipeDismissLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        layout.setTranslationX(0);
    }
}
