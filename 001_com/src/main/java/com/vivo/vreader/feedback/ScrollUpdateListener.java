/*
 * Moves the decor view back toward its rest position on each frame of the snap-back animation, and
 * only while the activity is alive.
 */
package com.vivo.vreader.feedback;

import android.animation.ValueAnimator;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.utils.GeneralUtils;

public class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int startScrollX;
    public final GestureActivity activity;

    public ScrollUpdateListener(GestureActivity activity, int startScrollX) {
        this.activity = activity;
        this.startScrollX = startScrollX;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float frac = (float) animation.getAnimatedValue();
        VivoLog.info("GestureActivity", "frac:" + frac);
        if (activity.decorView != null && GeneralUtils.isActivityAlive(activity)) {
            // The animated value falls from 1 to 0, so startScrollX −200 at 0.5 gives
            // scrollTo(−100, 0).
            activity.decorView.scrollTo((int) (startScrollX * frac), 0);
        }
    }
}
