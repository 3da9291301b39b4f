/*
 * Applies each ValueAnimator frame as the description layout's width. For right-side pending
 * states it first shifts the widget by the width change, and at or below the target width it hides
 * the description text and shows the close view.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * DescLayout 宽度动画更新
 */
public final class WidthAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final ViewGroup.LayoutParams layoutParams;
    public final SkitCashFloatWidget floatWidget;
    public final int targetWidth;

    public WidthAnimatorUpdater(SkitCashFloatWidget floatWidget, ViewGroup.LayoutParams layoutParams, int targetWidth) {
        this.floatWidget = floatWidget;
        this.layoutParams = layoutParams;
        this.targetWidth = targetWidth;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // right 类型在宽度变化过程中修改整体的位置
        if (floatWidget.pendingState == SkitCashFloatWidget.PendingState.PENDING_RIGHT ||
                floatWidget.pendingState == SkitCashFloatWidget.PendingState.PENDING_RIGHT_DRAG_ACTION_UP) {
            // Measured before the width is updated. Example: width 300 and animated value 260 give
            // offset 40, so x grows by 40.
            int offset = Math.abs(layoutParams.width - (int) animator.getAnimatedValue());
            floatWidget.setX(floatWidget.getX() + offset);
        }
        layoutParams.width = (int) animator.getAnimatedValue();
        floatWidget.descLayout.requestLayout();
        // Once the width reaches targetWidth, the text no longer fits and the close view replaces
        // it.
        if (layoutParams.width <= targetWidth) {
            floatWidget.descText.setVisibility(View.GONE);
            floatWidget.closeView.setVisibility(View.VISIBLE);
        }
    }
}
