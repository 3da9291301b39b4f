/*
 * Turns each animated value of a scroll leg into horizontal offsets: the content view moves by the
 * value and the cover image stays one measured width to its right, so the snapshot slides in
 * beside the content.
 */
package com.vivo.vreader.skit.tab.utils;

import android.animation.ValueAnimator;

import com.vivo.ad.adsdk.utils.AdLog;

public final class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SkitScrollAnimator scroller;
    public final boolean isRightMove;

    public ScrollUpdateListener(SkitScrollAnimator scroller, boolean isRightMove) {
        this.scroller = scroller;
        this.isRightMove = isRightMove;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        SkitScrollAnimator scroller = this.scroller;
        boolean isRightMove = this.isRightMove;
        if (scroller.cancelled) {
            return;
        }
        // ValueAnimator.ofInt yields Integer values, so this cast holds; isRightMove serves only
        // the log line.
        int animatedValue = (int) valueAnimator.getAnimatedValue();
        AdLog.d("SKIT_SkitAnimatorUtils", "addUpdateListener -> animation.getAnimatedValue():" + animatedValue + "  isRightMove:" + isRightMove);
        scroller.scrolledView.setTranslationX(animatedValue);
        // With measuredWidth 1080 and value -300, the content sits at -300 and the cover at 780.
        scroller.coverImage.setTranslationX(scroller.measuredWidth + animatedValue);
    }
}
