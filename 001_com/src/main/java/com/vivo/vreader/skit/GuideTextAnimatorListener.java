/*
 * Update listener that swaps a guide title's text as an animation runs: values from 0.5 up show
 * skit_clear_guide_out, and lower values show skit_clear_guide_in.
 */
package com.vivo.vreader.skit;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.vivo.vreader.R;

public class GuideTextAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final TextView titleView;

    public GuideTextAnimatorListener(SkitActivity skitActivity, TextView tvTitle) {
        this.titleView = tvTitle;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Example: 0.49 shows the in text, while 0.5 and 0.8 show the out text. The cast needs the
        // animator to yield Float values.
        if ((float) valueAnimator.getAnimatedValue() >= 0.5f) {
            titleView.setText(R.string.skit_clear_guide_out);
        } else {
            titleView.setText(R.string.skit_clear_guide_in);
        }
    }
}
