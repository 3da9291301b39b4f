/*
 * Pushes a new coin state to each live top view registered with ReaderTopViewManager. A coinNum of
 * zero hides the view, unless progress is exactly 1 and isGold is set, in which case an earn-gold
 * prompt is shown. A logged-out user gets the login guide instead. Gold updates set the count and
 * complete the progress at once. Other updates start or resume the circular progress animator from
 * the given progress, then pick the shown count and the manager's coinNum from coinNum and
 * altCoinNum.
 */
package com.vivo.vreader.novel.reader.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.ReadingTimeManager;
import com.vivo.vreader.novel.reader.ui.view.ProgressUpdateListener;
import com.vivo.vreader.novel.reader.ui.view.ReaderTopView;
import com.vivo.vreader.novel.reader.ui.view.TopViewCircleAnimatorListener;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class TopViewCoinTask implements Runnable {
    public final com.vivo.vreader.novel.reader.utils.ReaderTopViewManager manager;
    public final int coinNum;
    public final float progress;
    public final boolean isGold;
    public final int altCoinNum;

    public TopViewCoinTask(com.vivo.vreader.novel.reader.utils.ReaderTopViewManager readerTopViewManagerVar, int i, float f, boolean z, int i2) {
        manager = readerTopViewManagerVar;
        coinNum = i;
        progress = f;
        isGold = z;
        altCoinNum = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ReaderTopViewManager readerTopViewManagerVar = manager;
        int i = coinNum;
        float f = progress;
        boolean z = isGold;
        int i2 = altCoinNum;
        Objects.requireNonNull(readerTopViewManagerVar);
        for (WeakReference<ReaderTopView> weakReference : ReaderTopViewManager.topViews) {
            ReaderTopView readerTopView = weakReference.get();
            if (readerTopView == null) {
                continue;
            }
            // The flag is reset for each view, so one view's running transition does not affect
            // the next view.
            boolean transRunning = false;
            if (i == 0) {
                // This is an exact float comparison, so only progress equal to 1.0f together with
                // isGold shows the prompt.
                if (f == 1.0f && z) {
                    readerTopView.setVisibility(View.VISIBLE);
                    readerTopView.coinNumText.setText(SkinHelper.getString(R.string.task_go_earn_gold));
                    continue;
                }
                readerTopView.setVisibility(View.GONE);
                continue;
            }
            // Login is checked after the zero check, so a zero count hides or prompts the view
            // even for a logged-out user.
            if (!CashTaskManager.getInstance().isLoggedIn()) {
                readerTopView.showLoginGuide();
                continue;
            }
            // While the content transition runs, altCoinNum is displayed, but the manager's coinNum still
            // records coinNum.
            if (z) {
                ValueAnimator contentTransAnimator = readerTopView.contentTransAnimator;
                if (contentTransAnimator != null && contentTransAnimator.isRunning()) {
                    transRunning = true;
                }
                // For example, coinNum 30 and altCoinNum 25 with a running transition show 25,
                // while the manager records 30.
                readerTopView.setCoinNum(transRunning ? i2 : i);
                readerTopViewManagerVar.coinNum = i;
                // Completing the progress here leaves progressAnimator untouched.
                readerTopView.completeProgress();
                continue;
            }
            try {
                // Progress maps onto the 0 to 10000 range, and the remaining share of the
                // 30-second cycle becomes the duration. For example, progress 0.25 gives a
                // startValue of 2500 and a duration of 22500 ms.
                int startValue = (int) Math.ceil(10000.0f * f);
                long duration = (long) Math.ceil((1.0f - f) * 30000.0f);
                ValueAnimator progressAnimator = readerTopView.progressAnimator;
                if (progressAnimator == null) {
                    readerTopView.progressAnimator = ValueAnimator.ofInt(startValue, 10000);
                    readerTopView.progressAnimator.setInterpolator(new LinearInterpolator());
                    readerTopView.progressAnimator.setDuration(duration);
                    readerTopView.progressAnimator.addUpdateListener(new ProgressUpdateListener(readerTopView));
                    readerTopView.progressAnimator.addListener(new TopViewCircleAnimatorListener(readerTopView));
                    // Progress 1 gives a startValue of 10000 and a duration of 0, so the view is
                    // completed directly instead of starting the animator.
                    if (startValue == 10000) {
                        readerTopView.completeProgress();
                    } else {
                        readerTopView.progressAnimator.start();
                    }
                } else if (!progressAnimator.isRunning()) {
                    readerTopView.progressAnimator.setIntValues(startValue, 10000);
                    readerTopView.progressAnimator.setDuration(duration);
                    if (startValue == 10000) {
                        readerTopView.completeProgress();
                    } else {
                        readerTopView.progressAnimator.start();
                    }
                }
            } catch (Exception e) {
                // animation failures are ignored; the coin number is still updated below
            }
            // The preference is read once per view and used both for the manager's value and for
            // the count shown.
            boolean altCoinEnabled = NovelBookshelfPrefs.isNewGoldStyleEnabled();
            // The alternate count is used only when both the preference and the reading-time
            // manager (a duration reward is ready) enable it. A running transition also forces it on screen.
            if (ReadingTimeManager.getInstance().hasRewardReady() && altCoinEnabled) {
                readerTopViewManagerVar.coinNum = i2;
            } else {
                readerTopViewManagerVar.coinNum = i;
            }
            ValueAnimator contentTransAnimator = readerTopView.contentTransAnimator;
            if (contentTransAnimator != null && contentTransAnimator.isRunning()) {
                transRunning = true;
            }
            // coinNum is shown only when no transition is running and the alternate count is not
            // enabled; in every other case altCoinNum is shown.
            readerTopView.setCoinNum(!transRunning && (!ReadingTimeManager.getInstance().hasRewardReady() || !altCoinEnabled) ? i : i2);
        }
    }
}
