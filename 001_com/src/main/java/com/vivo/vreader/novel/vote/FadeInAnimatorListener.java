package com.vivo.vreader.novel.vote;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Makes the view visible when its fade-in starts (the counterpart of HideOnAnimationEndListener).
 */
public class FadeInAnimatorListener extends AnimatorListenerAdapter {
    public final View view;

    public FadeInAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.setVisibility(View.VISIBLE);
    }
}
