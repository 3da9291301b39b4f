/*
 * Drives horizontal scrolling from an animator: each frame's animated value becomes the scroll
 * view's x offset, with y held at 0.
 */
package com.torviria.widget.moduletab;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public class TabScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final VModuleTabLayout tabLayout;

    public TabScrollUpdateListener(VModuleTabLayout moduleTabLayout) {
        this.tabLayout = moduleTabLayout;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        // The cast requires the animator to produce Integer values, for example from setIntValues.
        // A float animation would throw ClassCastException here.
        final int offset = (int) animation.getAnimatedValue();
        tabLayout.scrollView.scrollTo(offset, 0);
    }
}
