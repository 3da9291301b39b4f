/*
 * Runs when the listen bar's slide-in animation ends. It hides the divider and current-page
 * layouts, then starts a 450 ms eased bounce of the spacers whose values a ReverseWidthUpdater
 * applies. The bounce runs from -startX past +1 dp and -1 dp to 0, offset by delta.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import com.vivo.vreader.common.utils.ViewAnimUtils;
import com.vivo.vreader.novel.utils.GeneralUtils;

public class SlideInAnimListener extends AnimatorListenerAdapter {
    public final ReaderPresenter.ListenAnimHolder presenter;
    public final int startX;
    public final int delta;

    public SlideInAnimListener(ReaderPresenter.ListenAnimHolder holder, int startX, int delta) {
        presenter = holder;
        this.startX = startX;
        this.delta = delta;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The layouts become GONE before the bounce, so only the spacers move during it.
        presenter.presenter.listenDividerLayout.setVisibility(View.GONE);
        presenter.presenter.listenCurPageLayout.setVisibility(View.GONE);
        float dip1 = GeneralUtils.dpToPx(presenter.presenter.context, 1);
        float startX = -GeneralUtils.dpToPx(presenter.presenter.context, 1);
        // With startX 30 and 1 dp = 3 px, the values run -30, 3, -3, 0, so the spacers end at
        // exactly delta.
        ValueAnimator animator = ValueAnimator.ofFloat(-this.startX, dip1, startX, 0);
        animator.setDuration(450);
        animator.setInterpolator(ViewAnimUtils.EASE_IN_OUT);
        int delta = this.delta;
        animator.addUpdateListener(new ReverseWidthUpdater(this, delta));
        animator.start();
    }
}
