/*
 * Drives a view from a float animator, using each value as both the alpha and the fraction of the
 * target width. A value of 0.5 with a target of 200 gives alpha 0.5 and width 100.
 */
package com.vivo.vreader.common.utils;

import android.animation.ValueAnimator;
import android.view.View;

public final class WidthAnimationListener implements ValueAnimator.AnimatorUpdateListener {
  public final View view;
  public final int targetWidth;

  public WidthAnimationListener(View view, int targetWidth) {
    this.view = view;
    this.targetWidth = targetWidth;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    float value = (Float) valueAnimator.getAnimatedValue();
    view.setAlpha(value);
    view.getLayoutParams().width = (int) (value * targetWidth);
    view.requestLayout();
  }
}
