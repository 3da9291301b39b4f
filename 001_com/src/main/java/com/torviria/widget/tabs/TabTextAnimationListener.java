/*
 * Animator update listener that feeds each animated value into the tab layout's text scaling for a
 * single text view.
 */
package com.torviria.widget.tabs;

import android.animation.ValueAnimator;
import android.widget.TextView;

public class TabTextAnimationListener implements ValueAnimator.AnimatorUpdateListener{

    public final VTabLayout tabLayout;
    public final TextView textView;
    public final float[] fractions;

    public TabTextAnimationListener(VTabLayout tabLayout, TextView textView, float[] fractions) {
        this.tabLayout = tabLayout;
        this.textView = textView;
        this.fractions = fractions;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Passes fractions[1], then fractions[0], then the animated value. The value must be a
        // Float or the cast throws, and fractions needs at least two entries.
        this.tabLayout.applyTextScale(textView, fractions[1], fractions[0], (Float) valueAnimator.getAnimatedValue());
    }
}
