/*
 * Animation helpers: shared cubic-bezier curves, a visible-bounds query, a paired X/Y scale
 * animation, and a combined fade-and-width animation driven by AlphaWidthUpdateListener.
 * getVisibleBounds reads ScreenConfigManager's app width to shift bounds that start off-screen to
 * the left.
 */
package com.vivo.vreader.common.utils;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;

public class ViewAnimUtils {
    /**
     * Shared curves built once, so callers reuse them instead of allocating one per animation.
     */
    public static final CubicBezierInterpolator EASE = new CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1f);
    public static final CubicBezierInterpolator EASE_IN_OUT = new CubicBezierInterpolator(0.4f, 0f, 0.6f, 1f);

    /**
     * Returns left, top, right and bottom of the view's global visible rect, or all zeros for a
     * null view. A negative left shifts both x values by the app screen width: left -300 and right
     * 200 with width 1080 become 780 and 1280.
     */
    public static int[] getVisibleBounds(View view) {
        int[] bounds = new int[4];
        if (null == view) {
            return bounds;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        bounds[0] = rect.left;
        bounds[1] = rect.top;
        bounds[2] = rect.right;
        bounds[3] = rect.bottom;
        if (bounds[0] < 0) {
            // 左边界为负时按应用屏幕宽度平移
            bounds[0] += ScreenConfigManager.INSTANCE.appScreenWidth;
            bounds[2] += ScreenConfigManager.INSTANCE.appScreenWidth;
        }
        return bounds;
    }

    // 对view进行缩放动画，values：用于动画的scale值
    public static void animateScale(View view, long duration, TimeInterpolator interpolator,
                                    AnimatorListenerAdapter animatorlistener, float... values) {
        // The same values drive scaleX and scaleY together; the set's duration overrides both
        // animators, and any listener hears the set's events.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleX", values);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", values);
        if (interpolator != null) {
            animator2.setInterpolator(interpolator);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, animator2);
        animatorSet.setDuration(duration);
        if (animatorlistener != null) {
            animatorSet.addListener(animatorlistener);
        }
        animatorSet.start();
    }

    public static void animateWidthAndAlpha(View view, int maxWidth, long duration) {
        // Runs from 0 to 1; on each frame the listener sets alpha to the fraction and width to
        // maxWidth times it, so the view ends fully opaque at maxWidth.
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.setDuration(duration);
        va.addUpdateListener(new AlphaWidthUpdateListener(view, maxWidth));
        va.start();
    }
}
