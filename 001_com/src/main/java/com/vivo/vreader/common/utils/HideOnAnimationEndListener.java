/*
 * Animator listener that sets one fixed view to GONE when an animation ends; a cancelled animation
 * also reaches onAnimationEnd, so it hides the view too.
 */
package com.vivo.vreader.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 用于修改View的visibility为GONE
 * 在动画结束时调用
 */
public class HideOnAnimationEndListener extends AnimatorListenerAdapter {
    public final View view;

    public HideOnAnimationEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.setVisibility(View.GONE);
    }
}
