/*
 * Animator update listener that pushes each animated int into the top view's current progress bar.
 * It also mirrors the value into ReaderTopViewManager's shared coinStatus.
 */
package com.vivo.vreader.novel.reader.ui.view;

import android.animation.ValueAnimator;

import com.vivo.vreader.novel.reader.utils.ReaderTopViewManager;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ReaderTopView topView;

    public ProgressUpdateListener(ReaderTopView readerTopView) {
        this.topView = readerTopView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ReaderTopView readerTopView = this.topView;
        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        readerTopView.currentProgressBar.setProgress(intValue);
        // Stored in the shared manager so that any view attached later can restore the same
        // progress in onAttachedToWindow.
        ReaderTopViewManager.getInstance().coinStatus = intValue;
    }
}
