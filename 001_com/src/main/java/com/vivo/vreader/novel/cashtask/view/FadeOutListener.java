/*
 * Animator update listener that applies each animated value as the gold layout's alpha, then sets
 * that layout to GONE once the alpha reaches zero.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 淡出动画监听器
 */
public final class FadeOutListener implements ValueAnimator.AnimatorUpdateListener {
    public final SkitCashFloatWidget widget;

    public FadeOutListener(SkitCashFloatWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        widget.getGoldLayout.setAlpha((Float) animation.getAnimatedValue());
        // This is an exact comparison, so GONE is set only if the animation produces exactly 0f.
        if (widget.getGoldLayout.getAlpha() == 0f) {
            widget.getGoldLayout.setVisibility(View.GONE);
        }
    }
}
