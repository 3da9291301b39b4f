/*
 * Drives one frame of the listen bar's fade animation from the animator's current float value,
 * which serves both as opacity and as a width factor. The divider and current-page layouts fade
 * and shrink or grow in step, and the start and end spacers share one width that grows linearly
 * from extra.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.animation.ValueAnimator;

public final class AlphaScaleUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int startWidth, endWidth, scale, extra;
    public final ReaderPresenter.ListenAnimHolder owner;

    public AlphaScaleUpdater(ReaderPresenter.ListenAnimHolder owner, int startWidth, int endWidth, int scale,
                      int extra) {
        this.owner = owner;
        this.startWidth = startWidth;
        this.endWidth = endWidth;
        this.scale = scale;
        this.extra = extra;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        ReaderPresenter.ListenAnimHolder owner = this.owner;
        int startWidth = this.startWidth;
        int endWidth = this.endWidth;
        int scale = this.scale;
        int extra = this.extra;
        // The cast assumes the animator was built with ofFloat; an int-valued animator would throw
        // a ClassCastException here.
        float alpha = (float) animation.getAnimatedValue();
        owner.presenter.listenDividerLayout.setAlpha(alpha);
        owner.presenter.listenCurPageLayout.setAlpha(alpha);
        // Widths scale with alpha, so at alpha 0.5 a startWidth of 100 gives 50 px, and at 0 both
        // layouts collapse to zero width.
        owner.presenter.listenDividerLayout.getLayoutParams().width = (int) (startWidth * alpha);
        owner.presenter.listenDividerLayout.requestLayout();
        owner.presenter.listenCurPageLayout.getLayoutParams().width = (int) (endWidth * alpha);
        owner.presenter.listenCurPageLayout.requestLayout();
        // Spacer width is alpha times scale plus extra: with scale 40, extra 8 and alpha 0.5,
        // (int) 20.0 + 8 gives 28 px for both spacers.
        int newWidth = (int) (alpha * scale) + extra;
        owner.presenter.listenStartSpace.getLayoutParams().width = newWidth;
        owner.presenter.listenStartSpace.requestLayout();
        owner.presenter.listenEndSpace.getLayoutParams().width = newWidth;
        owner.presenter.listenEndSpace.requestLayout();
    }
}
