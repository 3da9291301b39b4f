/*
 * Listens to a view Animation and, when it ends, sets the alpha it was given on the view it was
 * given; the start and repeat callbacks do nothing.
 */
package com.quadedor.vv.baselibrary.utils;

import android.view.View;
import android.view.animation.Animation;

public class AlphaAnimationListener implements Animation.AnimationListener {

    public final View view;

    public final float targetAlpha;

    public AlphaAnimationListener(View childView, float alpha) {
        view = childView;
        targetAlpha = alpha;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Writes the view's own alpha property, so the value stays once the animation is over.
        view.setAlpha(targetAlpha);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
