/*
 * Update listener for the press animation that copies the animator's scaleX, scaleY and alpha onto
 * the helper's view on every frame, scaling about the view's center.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.animation.ValueAnimator;

/**
 * 缩放按下监听
 */
public class ScaleDownListener implements ValueAnimator.AnimatorUpdateListener {
    public final TouchScaleHelper helper;

    public ScaleDownListener(TouchScaleHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // width >> 1 halves the width, e.g. 101 px gives pivot 50; the value names must match the
        // PropertyValuesHolder names set by TouchScaleHelper.
        helper.view.setPivotX(helper.view.getWidth() >> 1);
        helper.view.setPivotY(helper.view.getHeight() >> 1);
        helper.view.setScaleX((float) animation.getAnimatedValue("scaleX"));
        helper.view.setScaleY((float) animation.getAnimatedValue("scaleY"));
        helper.view.setAlpha((float) animation.getAnimatedValue("alpha"));
        helper.view.invalidate();
    }
}
