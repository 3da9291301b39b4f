/*
 * Applies each frame of the show animation, whose value runs from 0 to 1: the root grows from 0.8
 * to full scale around the arrow-tip pivot while the root and the content background fade in.
 */
package com.torviria.widget.tipspopupwindow;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

public class ShowUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TipsPopupWindow popup;

    public ShowUpdateListener(TipsPopupWindow popup) {
        this.popup = popup;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float v = (float) animation.getAnimatedValue();
        popup.popupRoot.setScaleX(0.8f + 0.2f * v);
        popup.popupRoot.setScaleY(0.8f + 0.2f * v);
        popup.popupRoot.setAlpha(v);
        Drawable background = popup.contentLayout.getBackground();
        // At v = 0.25 the scale is 0.85, the root alpha is 0.25 and the background alpha is
        // (int)63.75 = 63.
        background.setAlpha((int) (255 * v));
        background.invalidateSelf();
    }
}
