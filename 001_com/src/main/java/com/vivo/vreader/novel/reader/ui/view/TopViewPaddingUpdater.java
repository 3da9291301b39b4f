/*
 * On each frame, sets the right padding of the coin number text to the animator's current integer
 * and keeps the other three paddings. The animator's value range therefore sets how far the text's
 * right edge moves.
 */
package com.vivo.vreader.novel.reader.ui.view;

import android.animation.ValueAnimator;

public final class TopViewPaddingUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final com.vivo.vreader.novel.reader.ui.view.ReaderTopView topView;

    public TopViewPaddingUpdater(com.vivo.vreader.novel.reader.ui.view.ReaderTopView topViewVar) {
        topView = topViewVar;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animated value must be an Integer, or the cast and unboxing fail.
        topView.coinNumText.setPadding(topView.coinNumText.getPaddingLeft(), topView.coinNumText.getPaddingTop(), (Integer) animator.getAnimatedValue(), topView.coinNumText.getPaddingBottom());
    }
}
