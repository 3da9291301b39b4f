/*
 * Paints each frame of a color animation onto one view's background; the animator must produce
 * Integer ARGB values, such as those from ArgbEvaluator.
 */
package com.vivo.vreader.novel.comment.view.adapter;

import android.animation.ValueAnimator;
import android.view.View;

public class HighlightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final View view;

    public HighlightAnimatorListener(ReplyAdapter adapter, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        view.setBackgroundColor(value);
    }
}
