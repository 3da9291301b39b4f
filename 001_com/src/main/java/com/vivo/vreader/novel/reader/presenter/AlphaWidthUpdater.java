/*
 * Drives one frame of the listen bar's fade animation, using the animator's float value both as
 * opacity and as a width factor for the divider and current-page layouts. Unlike
 * AlphaScaleUpdater, it moves the two spacers so that they reach targetWidth exactly when alpha
 * reaches 1.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.animation.ValueAnimator;

public final class AlphaWidthUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final int startWidth, endWidth, targetWidth, extra;
    public final ReaderPresenter.ListenAnimHolder owner;

    public AlphaWidthUpdater(ReaderPresenter.ListenAnimHolder owner, int startWidth, int endWidth, int targetWidth, int extra) {
        this.owner = owner;
        this.startWidth = startWidth;
        this.endWidth = endWidth;
        this.targetWidth = targetWidth;
        this.extra = extra;

    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        ReaderPresenter.ListenAnimHolder owner = this.owner;
        int startWidth = this.startWidth;
        int endWidth = this.endWidth;
        int targetWidth = this.targetWidth;
        int extra = this.extra;
        // The animator must produce Float values (built with ofFloat), or this cast throws.
        float alpha = (float) animation.getAnimatedValue();
        owner.presenter.listenDividerLayout.setAlpha(alpha);
        owner.presenter.listenCurPageLayout.setAlpha(alpha);
        owner.presenter.listenDividerLayout.getLayoutParams().width = (int) (startWidth * alpha);
        owner.presenter.listenDividerLayout.requestLayout();
        owner.presenter.listenCurPageLayout.getLayoutParams().width = (int) (endWidth * alpha);
        owner.presenter.listenCurPageLayout.requestLayout();
        // The spacer sits extra pixels short of targetWidth at alpha 0 and reaches targetWidth at
        // alpha 1; with target 50, extra 20 and alpha 0.25, 50 - (int) 15.0 gives 35.
        int newWidth = targetWidth - (int) ((1 - alpha) * extra);
        owner.presenter.listenStartSpace.getLayoutParams().width = newWidth;
        owner.presenter.listenStartSpace.requestLayout();
        owner.presenter.listenEndSpace.getLayoutParams().width = newWidth;
        owner.presenter.listenEndSpace.requestLayout();
    }
}
