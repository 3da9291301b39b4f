/*
 * An animator listener that moves a layout sideways from its current offset to a full width
 * off-screen, on the side the offset points to.
 */
package com.vivo.vreader.common.utils;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import java.util.Objects;

public final class SwipeDismissReboundListener implements ValueAnimator.AnimatorUpdateListener {
    public final SwipeDismissLayout layout;

    public final float offset;

    public SwipeDismissReboundListener(SwipeDismissLayout layout, float offset) {
        this.layout = layout;
        this.offset = offset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        FrameLayout layout1 = layout;
        float offset1 = offset;
        Objects.requireNonNull(layout1);
        float f = (float) valueAnimator.getAnimatedValue();
        // With width 1000, offset 300 and fraction 0.5, this gives 300 + 700*0.5 = 650. An offset
        // of -300 gives -650, and a zero offset goes left. At fraction 1 the result is ±width.
        if (offset1 > 0.0f) {
            layout1.setTranslationX(offset1 + (layout1.getWidth() - offset1) * f);
        } else {
            layout1.setTranslationX(offset1 - (layout1.getWidth() + offset1) * f);
        }
    }
}
