/*
 * When run, animates the layout's seekBar along SCALE_Y from 1.0 to 1.0 over 200 ms. It attaches a
 * PureSeekBarAnimatorListener bound to the same layout.
 */
package com.quadedor.pure;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.Objects;

public final class SeekBarScaleRunnable implements Runnable {
    public final PureSeekBarRelativeLayout seekBarLayout;

    @Override
    public final void run() {
        PureSeekBarRelativeLayout seekBarLayout = this.seekBarLayout;
        // A null layout fails here with NullPointerException before any animator is built.
        Objects.requireNonNull(seekBarLayout);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleDown = ObjectAnimator.ofFloat(seekBarLayout.seekBar, View.SCALE_Y, 1.0f, 1.0f);
        animatorSet.setDuration(200);
        animatorSet.play(scaleDown);
        animatorSet.start();
        // The listener is attached only after start() has been called.
        animatorSet.addListener(new PureSeekBarAnimatorListener(seekBarLayout));
    }

    public SeekBarScaleRunnable(PureSeekBarRelativeLayout seekBarLayout) {
        this.seekBarLayout = seekBarLayout;
    }
}
