/*
 * Starts a 450 ms eased spacer bounce when the listen bar's slide-out animation ends, with a
 * LayoutWidthUpdater applying each value plus delta to both spacers. Unlike the slide-in case, no
 * views are hidden.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.vivo.vreader.common.utils.ViewAnimUtils;
import com.vivo.vreader.novel.utils.GeneralUtils;

public class SlideOutAnimListener extends AnimatorListenerAdapter {
    public final ReaderPresenter.ListenAnimHolder presenter;
    public final int startX;
    public final int delta;

    public SlideOutAnimListener(ReaderPresenter.ListenAnimHolder holder, int startX, int delta) {
        presenter = holder;
        this.startX = startX;
        this.delta = delta;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        float startX = -GeneralUtils.dpToPx(presenter.presenter.context, 1);
        float dip1 = GeneralUtils.dpToPx(presenter.presenter.context, 1);
        // The values run from startX to -1 dp, then to +1 dp, then to 0; with startX 30 and 1 dp =
        // 3 px that is 30, -3, 3, 0, so the spacers settle at delta.
        ValueAnimator animator = ValueAnimator.ofFloat(this.startX, startX, dip1, 0);
        animator.setDuration(450);
        animator.setInterpolator(ViewAnimUtils.EASE_IN_OUT);
        int delta = this.delta;
        animator.addUpdateListener(new LayoutWidthUpdater(this, delta));
        animator.start();
    }
}
