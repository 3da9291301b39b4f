/*
 * Runnable that restarts the top view's shared contentTransAnimator over 0 to minus coinTextWidth,
 * reusing the listeners already attached to it. It does nothing when the animator is missing or
 * still running.
 */
package com.vivo.vreader.novel.reader.ui.view;

import android.animation.ValueAnimator;

public final class WidthAnimStarter implements Runnable {
    public final TopViewAnimatorListener holder;

    @Override
    public final void run() {
        TopViewAnimatorListener topViewAnimatorListener = this.holder;

        ValueAnimator valueAnimator = topViewAnimatorListener.topView.contentTransAnimator;
        if (valueAnimator != null && (!valueAnimator.isRunning())) {
            ReaderTopView readerTopView2 = topViewAnimatorListener.topView;
            // coinTextWidth of 60 gives a range of 0 to -60.
            readerTopView2.contentTransAnimator.setIntValues(new int[]{0, -readerTopView2.coinTextWidth});
            topViewAnimatorListener.topView.contentTransAnimator.start();
        }
    }

    public WidthAnimStarter(TopViewAnimatorListener topViewAnimatorListener) {
        this.holder = topViewAnimatorListener;
    }
}
