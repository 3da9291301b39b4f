/*
 * Copies each frame's value from a ValueAnimator into one view's background colour, so an animator
 * driven by an ARGB evaluator fades that view between two colours.
 */
package com.vivo.vreader.novel.comment.view.adapter;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * ValueAnimator的监听器
 */
public class ColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    // 保存当前Item的引用
    public final View view;

    // 构造器
    public ColorAnimatorListener(FirstReplyAdapter adapter, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast assumes the animator produces Integer values.
        Integer value = (Integer) animator.getAnimatedValue();
        // 将当前View的背景颜色设置为Value
        view.setBackgroundColor(value);
    }
}
