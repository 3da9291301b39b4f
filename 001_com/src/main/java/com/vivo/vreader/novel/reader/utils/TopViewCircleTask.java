/*
 * Runs a coin-gain animation on each live top view registered with ReaderTopViewManager, choosing
 * the behaviour by progress style. Circle-style views with a live context get their content
 * transition animator created or restarted to slide from minus the coin text width to 0, and are
 * marked as transitioning. Other views get a content transition to the formatted gold-coin string
 * for coinNum, with the coin number first filled in if the text is empty. Views whose weak
 * reference has been cleared are skipped.
 */
package com.vivo.vreader.novel.reader.utils;

import com.vivo.vreader.R;

import java.util.Objects;

public final class TopViewCircleTask implements Runnable {
    public final com.vivo.vreader.novel.reader.utils.ReaderTopViewManager manager;
    public final int coinNum;

    public TopViewCircleTask(com.vivo.vreader.novel.reader.utils.ReaderTopViewManager readerTopViewManagerVar, int i) {
        manager = readerTopViewManagerVar;
        coinNum = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        com.vivo.vreader.novel.reader.utils.ReaderTopViewManager readerTopViewManagerVar = manager;
        int i = coinNum;
        // Fails fast on a null manager before any view is touched, since the manager is later
        // passed to the style helper.
        Objects.requireNonNull(readerTopViewManagerVar);
        for (java.lang.ref.WeakReference<com.vivo.vreader.novel.reader.ui.view.ReaderTopView> weakReference : com.vivo.vreader.novel.reader.utils.ReaderTopViewManager.topViews) {
            com.vivo.vreader.novel.reader.ui.view.ReaderTopView readerTopView = weakReference.get();
            if (readerTopView != null) {
                if (readerTopView.getProgressStyle() == com.vivo.vreader.novel.reader.ui.view.ReaderTopView.ProgressStyle.CIRCLE) {
                    // Skipping here leaves isContentTransRunning unchanged for views whose context
                    // is no longer alive.
                    if (!com.vivo.ad.adsdk.utils.AdSdkUtils.isContextAlive(readerTopView.getContext())) {
                        continue;
                    }
                    android.animation.ValueAnimator valueAnimator = readerTopView.contentTransAnimator;
                    // The animator is built once per view. An existing one that is still running
                    // is neither changed nor restarted, but the running flag below is still set.
                    if (valueAnimator == null) {
                        // For example, with coinTextWidth 60 the animator runs from -60 to 0 over
                        // 500 ms with acceleration.
                        readerTopView.contentTransAnimator = android.animation.ValueAnimator.ofInt(-readerTopView.coinTextWidth, 0);
                        readerTopView.contentTransAnimator.setInterpolator(new android.view.animation.AccelerateInterpolator());
                        readerTopView.contentTransAnimator.setRepeatMode(1);
                        readerTopView.contentTransAnimator.setDuration(500L);
                        readerTopView.contentTransAnimator.addUpdateListener(new com.vivo.vreader.novel.reader.ui.view.PaddingUpdateListener(readerTopView));
                        readerTopView.contentTransAnimator.addListener(new com.vivo.vreader.novel.reader.ui.view.TopViewAnimatorListener(readerTopView));
                        readerTopView.contentTransAnimator.start();
                    } else if (!valueAnimator.isRunning()) {
                        // The range is reset before each restart so that it uses the current
                        // coinTextWidth.
                        readerTopView.contentTransAnimator.setIntValues(-readerTopView.coinTextWidth, 0);
                        readerTopView.contentTransAnimator.start();
                    }
                    readerTopView.isContentTransRunning = true;
                } else {
                    // The count is seeded only when the text view shows nothing yet, so an
                    // existing count is not overwritten before the transition.
                    if (android.text.TextUtils.isEmpty(java.lang.String.valueOf(readerTopView.coinNumText.getText()))) {
                        readerTopView.setCoinNum(i);
                    }
                    readerTopView.startContentTransAnim(com.vivo.vreader.common.skin.skin.SkinHelper.getFormattedString(R.string.reader_gold_coin_highlight_full, i), new com.vivo.vreader.novel.reader.utils.ReaderTopStyleHelper(readerTopViewManagerVar));
                }
            }
        }
    }
}
