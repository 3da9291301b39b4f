/*
 * Makes the target view INVISIBLE when its animator ends, so the view keeps its layout space while
 * hidden.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.animation.Animator;
import android.view.View;

public class HideViewAnimatorListener implements Animator.AnimatorListener {

    public final View target;

    public HideViewAnimatorListener(NewGiftDialog widget, View view) {
        this.target = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        target.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancelling also hides the view, so an interrupted animation does not leave it showing.
        target.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
