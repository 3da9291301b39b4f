/*
 * Animator update listener that fades the whole float widget by the animated alpha and applies a
 * target visibility. VISIBLE calls showWithExposure on every frame, while GONE or INVISIBLE is
 * applied once the alpha is exactly zero.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.animation.ValueAnimator;
import android.view.View;

public final class FloatWidgetAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final SkitCashFloatWidget widget;
    public final int visibility; // 目标可见性

    public FloatWidgetAlphaListener(SkitCashFloatWidget widget, int visibility) {
        this.widget = widget;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // This needs a float animator; any other value type makes the cast throw.
        widget.setAlpha((Float) animation.getAnimatedValue());

        if (visibility == View.VISIBLE) {
            widget.showWithExposure();
        } else if ((visibility == View.GONE || visibility == View.INVISIBLE)
                && widget.getAlpha() == 0f) {
            // Any other target visibility value is never applied.
            widget.setVisibility(visibility);
        }
    }
}
