/*
 * Finishes the animated dismiss. Whether the fade-out ends or is cancelled, it closes the window
 * through dismissImmediately, hides the bubble layout and clears isDismissing. Clearing that flag
 * matters because dismiss() and both show methods refuse to run while it is set.
 */
package com.torviria.widget.tipspopupwindow;

import android.animation.Animator;
import android.view.View;

public class DismissAnimListener implements Animator.AnimatorListener {
    public final TipsPopupWindow popup;

    public DismissAnimListener(TipsPopupWindow popup) {
        this.popup = popup;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        popup.dismissImmediately();
        popup.tipsLayout.setVisibility(View.INVISIBLE);
        popup.isDismissing = false;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        popup.dismissImmediately();
        popup.tipsLayout.setVisibility(View.INVISIBLE);
        popup.isDismissing = false;
    }
    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
