/*
 * Copies each frame of the exit fade into the dialog's dimAlpha and applies it to the window
 * background drawable, so dimAlpha tracks the alpha on screen.
 */
package com.torviria.widget.sheet;

import android.animation.ValueAnimator;

/**
 * 退出动画更新时，把当前 alpha 值写回 dialog 的背景。
 */
public class SheetAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final VSheetDialog dialog;

    public SheetAlphaUpdateListener(VSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // 只用于退出动画，固定读取 exitAnimator 的值
        dialog.dimAlpha = (Integer) dialog.exitAnimator.getAnimatedValue();
        dialog.dimDrawable.setAlpha(dialog.dimAlpha);
    }
}
