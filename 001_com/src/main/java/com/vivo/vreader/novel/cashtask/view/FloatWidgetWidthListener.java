package com.vivo.vreader.novel.cashtask.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Per-frame width update for the float widget. The animator must yield Integer values, or the
 * casts below throw.
 */
public final class FloatWidgetWidthListener implements ValueAnimator.AnimatorUpdateListener {
    public final ViewGroup.LayoutParams layoutParams;
    public final SkitCashFloatWidget floatWidget;

    public FloatWidgetWidthListener(SkitCashFloatWidget floatWidget, ViewGroup.LayoutParams layoutParams) {
        this.floatWidget = floatWidget;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        SkitCashFloatWidget floatWidget = this.floatWidget;
        ViewGroup.LayoutParams layoutParams = this.layoutParams;
        SkitCashFloatWidget.PendingState pendingState = floatWidget.pendingState;
        // When docked to the right, shift left by the width change so the right edge stays in place
        if (pendingState == SkitCashFloatWidget.PendingState.PENDING_RIGHT
                || pendingState == SkitCashFloatWidget.PendingState.PENDING_RIGHT_DRAG_ACTION_UP) {
            // This is computed before the width is overwritten below, so it uses the previous
            // frame's width. For example, going from 100 to 140 moves x left by 40.
            int abs = Math.abs(layoutParams.width - ((Integer) it.getAnimatedValue()).intValue());
            floatWidget.setX(floatWidget.getX() - abs);
        }
        // 0 is VISIBLE and 8 is GONE, so while the width animates the description text shows and
        // the close icon is hidden.
        floatWidget.descText.setVisibility(View.VISIBLE);
        floatWidget.closeView.setVisibility(View.GONE);
        layoutParams.width = (Integer) it.getAnimatedValue();
        floatWidget.descLayout.requestLayout();
    }
}
