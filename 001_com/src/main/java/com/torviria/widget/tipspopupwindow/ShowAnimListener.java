/*
 * Tracks popup state around the show animation: on start it reveals the bubble layout while the
 * root is still fully transparent. When the animation ends or is cancelled, it clears isAnimating
 * so that later show calls are accepted again.
 */
package com.torviria.widget.tipspopupwindow;

import android.animation.Animator;
import android.view.View;

public class ShowAnimListener implements Animator.AnimatorListener {
    public final TipsPopupWindow popup;

    public ShowAnimListener(TipsPopupWindow popup) {
        this.popup = popup;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        //呼吸显示动画开始时需要显示
        popup.tipsLayout.setVisibility(View.VISIBLE);
        if (popup.popupRoot != null) popup.popupRoot.setAlpha(0f);
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        // Only a completed animation announces the title to accessibility; a cancel just clears
        // the flag.
        popup.isAnimating = false;
        popup.announceForAccessibility();
    }
    @Override
    public void onAnimationCancel(Animator animation) {
        popup.isAnimating = false;
    }
    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
