/*
 * Mirrors each value of a SkitCashFloatWidget's gold animator into currentGoldText.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.animation.ValueAnimator;

public final class GoldTextUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    // 持有SkitCashFloatWidget的引用
    public final SkitCashFloatWidget state;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Object animatedValue = animation.getAnimatedValue();
        // The value is written as plain String.valueOf text, for example Integer 35 becomes "35".
        // ShowGoldFloatRunnable later parses this text back to compare it with the current gold.
        this.state.currentGoldText.setText(String.valueOf(animatedValue));
    }

    // 构造方法
    public GoldTextUpdateListener(SkitCashFloatWidget state) {
        this.state = state;
    }
}
