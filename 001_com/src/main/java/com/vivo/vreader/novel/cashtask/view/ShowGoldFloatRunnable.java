/*
 * Switches a SkitCashFloatWidget from its completion Lottie to the floating gold layout, then
 * counts the gold text up to the current total from SkitTimeInfo. The widget's hideAnimator is
 * shared across runs and writes its frames into currentGoldText through GoldTextUpdateListener.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.cashtask.bean.SkitTimeInfo;

public final class ShowGoldFloatRunnable implements Runnable {
    // 持有SkitCashFloatWidget的引用
    public final SkitCashFloatWidget state;
    // 持有SkitTimeInfo的引用
    public final SkitTimeInfo timeInfo;

    @Override
    public final void run() {
        SkitCashFloatWidget state = this.state;
        SkitTimeInfo timeInfo = this.timeInfo;
        state.goldCompleteLottie.cancelAnimation();
        state.goldCompleteLottie.setVisibility(View.GONE);
        ViewGroup viewGroup = state.floatGoldLayout;
        viewGroup.setVisibility(View.VISIBLE);
        state.progressBar.setVisibility(View.VISIBLE);
        int currentShowGold = timeInfo.getCurrentShowGold();
        int prePartCompleteGold = timeInfo.getPrePartCompleteGold();
        // The animator is created lazily on the first run, with a 300 ms ease. Later runs reuse it
        // and only change its int values.
        if (state.hideAnimator == null) {
            state.hideAnimator = ValueAnimator.ofInt();
            state.hideAnimator.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
            state.hideAnimator.setDuration(300L);
            state.hideAnimator.addUpdateListener(new GoldTextUpdateListener(state));
        }
        // While it runs, a new total is dropped. The Lottie and layout changes above still apply.
        if (!state.hideAnimator.isRunning()) {
            // Text that already matches skips the restart. For example, "40" with a current total
            // of 40 returns, while unparseable text reads as -1 and never matches a real total.
            if (NovelUtils.toIntOrDefault(state.currentGoldText.getText(), -1) == currentShowGold) {
                return;
            }
            // Counts up by the part just completed. For example, a current total of 40 with a part
            // of 10 animates 30 to 40.
            state.hideAnimator.setIntValues(currentShowGold - prePartCompleteGold, currentShowGold);
            state.floatGoldLayout.setVisibility(View.VISIBLE);
            // 0 and 4 are VISIBLE and INVISIBLE: a positive total shows the number, otherwise only
            // the gold icon is shown.
            state.currentGoldText.setVisibility(currentShowGold > 0 ? 0 : 4);
            state.goldIcon.setVisibility(currentShowGold > 0 ? 4 : 0);
            if (currentShowGold > 0) {
                state.goldIcon.setVisibility(View.INVISIBLE);
            }
            state.hideAnimator.start();
        }
    }

    // 构造方法
    public ShowGoldFloatRunnable(SkitCashFloatWidget state, SkitTimeInfo timeInfo) {
        this.state = state;
        this.timeInfo = timeInfo;
    }
}
