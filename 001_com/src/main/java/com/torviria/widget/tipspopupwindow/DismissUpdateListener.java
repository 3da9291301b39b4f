/*
 * Applies each frame of the dismiss animation, whose value runs from 1 to 0: the root shrinks from
 * 1.0 to 0.8 scale around the arrow-tip pivot while the root and the content background fade out
 * together.
 */
package com.torviria.widget.tipspopupwindow;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

public class DismissUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TipsPopupWindow popup;

    public DismissUpdateListener(TipsPopupWindow popup) {
        this.popup = popup;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float v = (float) animation.getAnimatedValue();
        popup.popupRoot.setScaleX(0.8f + 0.2f * v);
        popup.popupRoot.setScaleY(0.8f + 0.2f * v);
        popup.popupRoot.setAlpha(v);
        Drawable background = popup.contentLayout.getBackground();
        // At v = 0.5 the scale is 0.9, the root alpha is 0.5 and the background alpha is
        // (int)127.5 = 127; the content layout must have a background.
        background.setAlpha((int) (255 * v));
        background.invalidateSelf();
    }
}
