/*
 * Frame listener for the bounce that SlideOutAnimListener starts, giving both listen-bar spacers
 * the current animated value plus a fixed offset.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.animation.ValueAnimator;

public final class LayoutWidthUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final SlideOutAnimListener owner;
    public final int offset;

    public LayoutWidthUpdater(SlideOutAnimListener owner, int offset) {
        this.owner = owner;
        this.offset = offset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        SlideOutAnimListener owner = this.owner;
        int offset = this.offset;
        float value = (float) animation.getAnimatedValue();
        // With offset 10 and 1 dp = 3 px, values 30, -3, 3, 0 give widths 40, 7, 13 and finally
        // 10.
        int newStartWidth = (int) (value + offset);
        owner.presenter.presenter.listenStartSpace.getLayoutParams().width = newStartWidth;
        owner.presenter.presenter.listenStartSpace.requestLayout();
        owner.presenter.presenter.listenEndSpace.getLayoutParams().width = newStartWidth;
        owner.presenter.presenter.listenEndSpace.requestLayout();
    }
}
