/*
 * When a seek bar animation ends, returns the layout to normal mode, but only if the layout has a
 * seek bar and no scale animation is still running.
 */
package com.quadedor.pure;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class PureSeekBarAnimatorListener extends AnimatorListenerAdapter {
    public final PureSeekBarRelativeLayout layout;

    public PureSeekBarAnimatorListener(PureSeekBarRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (layout.seekBar != null && !layout.scaleAnimating) {
            layout.setNormalMode();
        }
    }
}
