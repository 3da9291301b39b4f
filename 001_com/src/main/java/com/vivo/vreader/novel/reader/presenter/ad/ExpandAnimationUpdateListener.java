/*
 * Sets a view's size from the animator's value: up to 1400 it moves between a start size and a
 * target size, and beyond that it restores the start size and hides the view. The animated value
 * must be an Integer.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class ExpandAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int fromWidth;
    public final int toWidth;
    public final int fromHeight;
    public final int toHeight;
    public final View view;

    public ExpandAnimationUpdateListener(int i, int i2, int i3, int i4, View view) {
        this.fromWidth = i;
        this.toWidth = i2;
        this.fromHeight = i3;
        this.toHeight = i4;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int animatedValue = (Integer) valueAnimator.getAnimatedValue();
        if (animatedValue <= 1400) {
            // Grows to the target size and back twice, each half step spanning 350 units.
            float progress;
            if (animatedValue > 350) {
                if (animatedValue <= 700) {
                    progress = 700 - animatedValue;
                } else if (animatedValue > 1050) {
                    progress = 1400 - animatedValue;
                } else {
                    progress = animatedValue - 700;
                }
            } else {
                progress = animatedValue;
            }
            // Progress runs from 0 to 350 in each quarter, so the fraction runs from 0 to 1; for a
            // value of 875, progress is 175 and the fraction is 0.5, which puts a width going from
            // 100 to 200 at 150.
            float fraction = progress / 350;
            int width = (int) ((this.toWidth - this.fromWidth) * fraction + this.fromWidth);
            int height = (int) ((this.toHeight - this.fromHeight) * fraction + this.fromHeight);
            // The view is made visible on each frame, which undoes the INVISIBLE set by the final
            // branch.
            this.view.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            this.view.setLayoutParams(layoutParams);
        } else {
            // Any value past 1400 resets the start size, so the layout is back where it began once
            // the view is hidden.
            ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
            layoutParams.height = this.fromHeight;
            layoutParams.width = this.fromWidth;
            this.view.setLayoutParams(layoutParams);
            this.view.setVisibility(View.INVISIBLE);
        }
    }
}
