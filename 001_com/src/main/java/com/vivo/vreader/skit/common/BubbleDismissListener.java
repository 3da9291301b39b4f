/*
 * Animator listener that dismisses its popup whether the animation ends normally or is cancelled,
 * so the bubble's exit animation closes the popup either way.
 */
package com.vivo.vreader.skit.common;

import android.animation.Animator;

import com.quadedor.vv.baselibrary.ui.view.animtor.SimpleAnimatorListener;

public class BubbleDismissListener extends SimpleAnimatorListener {
    public final SkitFavorBubblePopup popup;

    public BubbleDismissListener(SkitFavorBubblePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        popup.dismiss();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        popup.dismiss();
    }
}
