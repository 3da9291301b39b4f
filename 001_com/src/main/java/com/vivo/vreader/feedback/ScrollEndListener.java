/*
 * Handles the end of the snap-back animation started in GestureActivity.handleTouch. Whether the
 * animation ends or is cancelled, the gesture state is reset and the decor view returns to scroll
 * position zero.
 */
package com.vivo.vreader.feedback;

import android.animation.Animator;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.utils.GeneralUtils;

public class ScrollEndListener implements Animator.AnimatorListener {
    public final GestureActivity activity;

    public ScrollEndListener(GestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        VivoLog.info("GestureActivity", "animaiton end");
        activity.resetGesture();
        // The activity may be destroyed while the animation runs, so the view is only touched
        // while the activity is alive.
        if (activity.decorView != null && GeneralUtils.isActivityAlive(activity)) {
            activity.decorView.scrollTo(0, 0);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        VivoLog.info("GestureActivity", "animaiton cancel");
        activity.resetGesture();
        if (activity.decorView != null && GeneralUtils.isActivityAlive(activity)) {
            activity.decorView.scrollTo(0, 0);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
