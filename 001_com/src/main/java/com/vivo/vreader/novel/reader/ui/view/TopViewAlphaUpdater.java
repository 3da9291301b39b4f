/*
 * On each animation frame, copies the animator's current float into the alpha of the top view's
 * coin-got text. The animator's value range therefore sets whether the text fades in or out.
 */
package com.vivo.vreader.novel.reader.ui.view;

import android.animation.ValueAnimator;

public final class TopViewAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final com.vivo.vreader.novel.reader.ui.view.ReaderTopView topView;

    public TopViewAlphaUpdater(com.vivo.vreader.novel.reader.ui.view.ReaderTopView topViewVar) {
        topView = topViewVar;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Float values, or this cast fails.
        topView.coinGotText.setAlpha(((Float) animator.getAnimatedValue()).floatValue());
    }
}
