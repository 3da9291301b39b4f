/*
 * Runs on the main thread to swap the top view's coin text, animating the width difference between
 * the old and new text. It measures both strings, and when their widths match it ends at once
 * through the callback. Otherwise it builds or reuses the view's single contentTransAnimator and
 * sets isContentTransRunning until an end action clears it.
 */
package com.vivo.vreader.novel.reader.ui.view;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;

import com.vivo.ad.adsdk.utils.AdSdkUtils;

public final class ContentTransRunnable implements Runnable {
    public final ReaderTopView topView;
    public final ReaderTopView.ContentTransCallback callback;
    public final String text;

    public ContentTransRunnable(ReaderTopView readerTopView, ReaderTopView.ContentTransCallback contentTransCallback, String str) {
        this.topView = readerTopView;
        this.callback = contentTransCallback;
        this.text = str;
    }

    @Override
    public final void run() {
        ReaderTopView readerTopView = this.topView;
        ReaderTopView.ContentTransCallback contentTransCallback = this.callback;
        String str = this.text;
        // Does nothing once AdSdkUtils reports the view's context as no longer alive, so a posted
        // run after teardown has no effect.
        if (AdSdkUtils.isContextAlive(readerTopView.getContext())) {
            contentTransCallback.onTransStart(readerTopView.style);
            int measureTextWidth = readerTopView.measureTextWidth(readerTopView.coinNumText.getText());
            int measureTextWidth2 = readerTopView.measureTextWidth(str);
            // Width of the coin layout without the current text, taking the larger of measured and
            // minimum width: a 200px layout holding 120px of text gives 80.
            int max = Math.max(readerTopView.coinNumLayout.getMeasuredWidth(), readerTopView.coinNumLayout.getMinWidth()) - measureTextWidth;
            // Positive when the new text is narrower: old 120px and new 90px give 30, and 0 ends
            // immediately with a null animator.
            int i = measureTextWidth - measureTextWidth2;
            if (i == 0) {
                contentTransCallback.onTransEnd(readerTopView.style, null, new CoinAnimEndCallback(readerTopView));
                return;
            }
            TopViewTextAnimatorListener topViewTextAnimatorListener = new TopViewTextAnimatorListener(readerTopView, contentTransCallback, i, str, max, measureTextWidth2);
            ValueAnimator valueAnimator = readerTopView.contentTransAnimator;
            if (valueAnimator == null) {
                // Range from min(i,0) to -i or 0: i=30 animates 0 to -30, and i=-20 animates -20
                // to 0, so the end value is 0 when the text grows.
                readerTopView.contentTransAnimator = ValueAnimator.ofInt(new int[]{Math.min(i, 0), i >= 0 ? -i : 0});
                readerTopView.contentTransAnimator.setInterpolator(new AccelerateInterpolator());
                // 1 is ValueAnimator.RESTART; no repeat count is set, so the animation plays once.
                readerTopView.contentTransAnimator.setRepeatMode(1);
                readerTopView.contentTransAnimator.setDuration(500);
                readerTopView.contentTransAnimator.addUpdateListener(new TopViewPaddingUpdater(readerTopView));
                readerTopView.contentTransAnimator.addListener(topViewTextAnimatorListener);
                readerTopView.contentTransAnimator.start();
                readerTopView.isContentTransRunning = true;
            } else if (!valueAnimator.isRunning()) {
                readerTopView.contentTransAnimator.setIntValues(new int[]{Math.min(i, 0), i >= 0 ? -i : 0});
                // removeAllListeners drops only Animator listeners, so the padding update listener
                // added when the animator was created stays attached.
                readerTopView.contentTransAnimator.removeAllListeners();
                readerTopView.contentTransAnimator.addListener(topViewTextAnimatorListener);
                readerTopView.contentTransAnimator.start();
                readerTopView.isContentTransRunning = true;
            }
        }
    }
}
