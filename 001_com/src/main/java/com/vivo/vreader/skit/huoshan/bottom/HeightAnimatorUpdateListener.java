/*
 * On each animation frame, sets the bottom bar's alpha to the animated value. It also moves the
 * bar's height between the two given heights and reports each new height to the host through
 * BottomMarginCallback, keeping the margin in step with the bar.
 */
package com.vivo.vreader.skit.huoshan.bottom;

import android.animation.ValueAnimator;

import java.util.Objects;

public final class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomDefaultPresenter presenter;
    public final int startHeight;
    public final int endHeight;

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        BottomDefaultPresenter presenter = this.presenter;
        int startHeight = this.startHeight;
        int endHeight = this.endHeight;
        Objects.requireNonNull(presenter);
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        presenter.view.setAlpha(floatValue);
        // now = start − (start − end) × value. With start 0, end 120 and value 0.5, that is 0 −
        // (−120 × 0.5) = 60, so as the value falls from 1 to 0 the height falls from 120 to 0.
        int now = (int) (((float) startHeight) - (((float) (startHeight - endHeight)) * floatValue));
        presenter.view.getLayoutParams().height = now;
        presenter.view.requestLayout();
        ((BottomMarginCallback) presenter.host).onBottomMarginChanged(now);
    }

    public HeightAnimatorUpdateListener(BottomDefaultPresenter presenter, int startHeight, int endHeight) {
        this.presenter = presenter;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
    }
}
