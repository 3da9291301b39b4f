/*
 * Fades in a SkitCashFloatWidget's gold layout by copying each animated Float value into the
 * layout's alpha.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class FadeInAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    // 持有SkitCashFloatWidget的引用
    public final SkitCashFloatWidget state;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        SkitCashFloatWidget state = this.state;
        // The animator must produce Float values, otherwise this cast throws.
        float floatValue = ((Float) animation.getAnimatedValue()).floatValue();
        ViewGroup viewGroup = state.getGoldLayout;
        // Visibility is set on every frame, so a layout that was hidden before the animation
        // started becomes visible as it fades.
        viewGroup.setVisibility(View.VISIBLE);
        viewGroup.setAlpha(floatValue);
    }

    // 构造方法
    public FadeInAnimatorListener(SkitCashFloatWidget state) {
        this.state = state;
    }
}
