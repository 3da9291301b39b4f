/*
 * Animator listener that dismisses its popup only when the animation is cancelled; a normal end
 * leaves the popup showing.
 */
package com.vivo.vreader.skit.common;

import android.animation.Animator;

import com.quadedor.vv.baselibrary.ui.view.animtor.SimpleAnimatorListener;

public class BubbleCancelListener extends SimpleAnimatorListener {

    public final SkitFavorBubblePopup popup;

    public BubbleCancelListener(SkitFavorBubblePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        popup.dismiss();
    }
}
