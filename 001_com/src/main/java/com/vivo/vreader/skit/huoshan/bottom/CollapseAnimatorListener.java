/*
 * Runs when the bottom bar's collapse animation ends. It resets alpha to 1, hides the view and
 * sets its height to -2, which is WRAP_CONTENT, so the next show measures naturally instead of
 * staying at 0. It then calls the delegate's onAnimationEnd if a delegate was given.
 */
package com.vivo.vreader.skit.huoshan.bottom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class CollapseAnimatorListener extends AnimatorListenerAdapter {
    public final AnimatorListenerAdapter delegate;
    public final BottomDefaultPresenter presenter;

    public CollapseAnimatorListener(BottomDefaultPresenter bottomDefaultPresenter, AnimatorListenerAdapter animatorListenerAdapter) {
        this.presenter = bottomDefaultPresenter;
        this.delegate = animatorListenerAdapter;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.presenter.view.setAlpha(1.0f);
        this.presenter.view.setVisibility(View.GONE);
        this.presenter.view.getLayoutParams().height = -2;
        this.presenter.view.requestLayout();
        AnimatorListenerAdapter animatorListenerAdapter = this.delegate;
        if (animatorListenerAdapter != null) {
            animatorListenerAdapter.onAnimationEnd(animator);
        }
    }
}
