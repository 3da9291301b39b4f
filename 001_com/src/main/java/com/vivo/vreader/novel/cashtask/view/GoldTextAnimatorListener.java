/*
 * Writes each animated Float of a ConsecutiveRewardDialog animation into its countView with one
 * decimal place.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.animation.ValueAnimator;
import android.widget.TextView;

// 定义一个AnimatorUpdateListener
public final class GoldTextAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    // 持有ConsecutiveRewardDialog的引用
    public final ConsecutiveRewardDialog state;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        ConsecutiveRewardDialog state = this.state;
        float floatValue = ((Float) animation.getAnimatedValue()).floatValue();
        TextView textView = state.countView;
        // For example, 12.345 is shown as "12.3". String.format uses the default locale, so some
        // locales show a comma as the separator.
        textView.setText(String.format("%.1f", Float.valueOf(floatValue)));
    }

    // 将State对象赋值
    public GoldTextAnimatorListener(ConsecutiveRewardDialog state) {
        this.state = state;
    }
}
