/*
 * Animator update listener that makes coinGotText visible and sets its right padding to the
 * animator's current int value, leaving the other three paddings unchanged.
 */
package com.vivo.vreader.novel.reader.ui.view;

import android.animation.ValueAnimator;
import android.view.View;

public final class PaddingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ReaderTopView topView;

    public PaddingUpdateListener(ReaderTopView readerTopView) {
        this.topView = readerTopView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ReaderTopView readerTopView = this.topView;
        readerTopView.coinGotText.setVisibility(View.VISIBLE);
        // The animated value must be an Integer, as produced by ValueAnimator.ofInt; any other
        // animator type would fail this cast.
        readerTopView.coinGotText.setPadding(readerTopView.coinGotText.getPaddingLeft(), readerTopView.coinGotText.getPaddingTop(), ((Integer) valueAnimator.getAnimatedValue()).intValue(), readerTopView.coinGotText.getPaddingBottom());
    }
}
