/*
 * An animator listener that eases a layout's sideways translation from the given offset back to
 * zero as the animated fraction runs from 0 to 1.
 */
package com.vivo.vreader.common.utils;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import java.util.Objects;

public final class SwipeDismissSlideListener implements ValueAnimator.AnimatorUpdateListener {
    public final SwipeDismissLayout layout;

    public final float offset;

    public SwipeDismissSlideListener(SwipeDismissLayout layout, float offset) {
        this.layout = layout;
        this.offset = offset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        FrameLayout layout1 = layout;
        Objects.requireNonNull(layout1);
        // With offset 200 at fraction 0.25, this gives 200*0.75 = 150.
        layout1.setTranslationX(offset * (1 - (float)
                valueAnimator.getAnimatedValue()));
    }
}
