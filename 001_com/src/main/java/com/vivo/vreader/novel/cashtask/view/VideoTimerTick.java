/*
 * Advances the skit watch-time progress bar on each countdown tick and plays the reward animations
 * when a one-minute part fills. curTime counts down, so the time since the last tick is added to
 * an accumulator on top of the stored part time from SkitTimeInfo. When the sum reaches 60000 ms,
 * it asks the provider to refresh and reloads the time info. If a part was newly completed, it
 * fades the gold hint, shows the previous part's gold, plays the lottie with delayed follow-up
 * runnables, and shrinks the banner coin. Ticks while logged out or without time info do nothing.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.animation.ValueAnimator;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.bean.SkitTimeInfo;
import com.vivo.vreader.novel.cashtask.SkitTimeManager;
import com.vivo.vreader.novel.utils.AdPreviewHelper;

public class VideoTimerTick implements AdPreviewHelper.CountdownListener {
    public final SkitCashFloatWidget widget;
    /**
     * Remaining time at the previous counted tick; -1 until the first one.
     */
    public long lastTickTime;
    /**
     * Part time seen on the previous tick, used to detect a progress switch.
     */
    public long lastPartTime;
    /**
     * Milliseconds added since the stored part time last changed.
     */
    public long accumulatedTime;
    /**
     * Completed-task count from the previous tick, used to spot a new completion.
     */
    public int lastCompleteTaskTimes;

    public VideoTimerTick(SkitCashFloatWidget widget, long interval) {
        this.widget = widget;
        this.lastTickTime = -1L;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onTick(long curTime) {
        if (!CashTaskManager.getInstance().isLoggedIn()) return;
        if (widget.timeInfo == null) {
            widget.timeInfo = SkitTimeManager.SkitTimeManagerHolder.instance.getCurrentSkitTimeInfo();
            if (widget.timeInfo == null) return;
        }
        long step;
        if (lastTickTime == -1L) {
            // 首次回调时以一天的毫秒数为基准计算间隔
            step = 86400000L - curTime;
            if (step <= 0) step = 0;
        } else {
            // Elapsed time is the previous remaining time minus the current one, clamped at 0.
            // Example: 86,395,000 then 86,394,000 gives 1000 ms; a value that rose gives 0.
            step = lastTickTime - curTime;
            if (step <= 0) step = 0;
        }
        // 进度发生切换，则之前累加的时间都不用了
        if (widget.timeInfo.getOneMinPartTime() != lastPartTime) {
            // Example: if the part time moves from 20000 to 30000, the accumulator restarts, so
            // the bar shows 30000 plus new ticks only.
            accumulatedTime = 0L;
        }
        accumulatedTime = accumulatedTime + step;
        long tempTime = widget.timeInfo.getOneMinPartTime() + accumulatedTime;
        widget.progressBar.setProgress((int) tempTime);
        lastPartTime = widget.timeInfo.getOneMinPartTime();
        lastTickTime = curTime;

        // Captured before the refresh below, to tell whether the refresh completed a new part.
        int completePart = widget.timeInfo.getCompleteParts();
        // One-minute threshold. Without a skitProvider nothing is refreshed, and the accumulator
        // keeps growing on later ticks.
        if (tempTime >= 60000L) {
            // 触发时间任务的刷新
            if (widget.skitProvider != null) {
                widget.skitProvider.onMenuClick();
                widget.timeInfo = SkitTimeManager.SkitTimeManagerHolder.instance.getCurrentSkitTimeInfo();
                SkitCashFloatWidget.stopTimerIfAllDone(widget, widget.timeInfo);
                // Stops here when the refreshed info has no more completed parts than before, for
                // example 2 before and 2 after. This return also skips the final
                // stopTimerIfAllDone and the lastCompleteTaskTimes update.
                if (widget.timeInfo == null || completePart >= widget.timeInfo.getCompleteParts()) {
                    return;
                }
                // Compared before lastCompleteTaskTimes is updated at the end of the tick.
                boolean hasCompleteTask = widget.timeInfo.getCompleteTaskTimes() != lastCompleteTaskTimes;
                // The all-complete text is refreshed only on the tick where the count first
                // reaches the total.
                if (widget.timeInfo.getCompleteTaskTimes() == widget.timeInfo.getAllTaskNum() &&
                        widget.timeInfo.getCompleteTaskTimes() != lastCompleteTaskTimes) {
                    SkitCashFloatWidget.refreshAllCompleteText(widget, widget.timeInfo);
                    // 任务完成，刷新描述
                    widget.expandDescLayout();
                }
                // 拿到上一时间段获得的金额
                int prePartGold = widget.timeInfo.getPrePartCompleteGold();
                // 如果开始计时就看到了金币图标，关闭
                if (widget.getGoldLayout.getVisibility() == View.VISIBLE) {
                    // 300 ms linear fade from 1 to 0, applied through FadeOutListener.
                    ValueAnimator alphaOutAnim = ValueAnimator.ofFloat(1.0F, 0.0F);
                    alphaOutAnim.setInterpolator(new LinearInterpolator());
                    alphaOutAnim.setDuration(300L);
                    alphaOutAnim.addUpdateListener(new FadeOutListener(widget));
                    alphaOutAnim.start();
                }
                if (prePartGold != 0) {
                    widget.preGoldText.setText(SkinHelper
                            .getFormattedString(R.string.novel_second_incentive_dialog_content_gold,
                                    String.valueOf(prePartGold)));
                    widget.preGoldLayout.setVisibility(View.VISIBLE);
                    // After 3 seconds, ShowGoldRunnable hides this hint and, if a task newly
                    // completed, runs its fade-in.
                    widget.preGoldLayout.postDelayed(new ShowGoldRunnable(widget, hasCompleteTask), 3000L);
                }
                SkitTimeInfo info = widget.timeInfo;
                // Skipped while the lottie is still playing, so a quick second completion neither
                // restarts it nor queues another pair of runnables.
                if (!widget.goldCompleteLottie.isAnimating()) {
                    widget.goldCompleteLottie.setVisibility(View.VISIBLE);
                    widget.goldCompleteLottie.playAnimation();
                    ThreadManager startManager = ThreadManager.getInstance();
                    HideViewRunnable startRunnable = new HideViewRunnable(widget);
                    // Both messages carry the same obj token, so they can be matched by it on
                    // mainHandler. HideViewRunnable runs after 150 ms, and ShowGoldFloatRunnable
                    // runs after 600 ms with the info captured now.
                    Message startMessage = Message.obtain(startManager.mainHandler, startRunnable);
                    startMessage.obj = "NOVEL_SkitCashFloatWidget";
                    startManager.mainHandler.sendMessageDelayed(startMessage, 150L);
                    ThreadManager updateManager = ThreadManager.getInstance();
                    ShowGoldFloatRunnable updateRunnable = new ShowGoldFloatRunnable(widget, info);
                    Message updateMessage = Message.obtain(updateManager.mainHandler, updateRunnable);
                    updateMessage.obj = "NOVEL_SkitCashFloatWidget";
                    updateManager.mainHandler.sendMessageDelayed(updateMessage, 600L);
                }
                // 播放横幅金币动画
                if (widget.scaleAnimation == null) {
                    // Created once and reused: it shrinks from full size to 0 around the view's
                    // centre in 300 ms, and WidgetAnimationListener hides floatGoldLayout when it
                    // ends.
                    widget.scaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F,
                            ScaleAnimation.RELATIVE_TO_SELF, 0.5F,
                            ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
                    widget.scaleAnimation.setInterpolator(new LinearInterpolator());
                    widget.scaleAnimation.setDuration(300L);
                    widget.scaleAnimation.setAnimationListener(new WidgetAnimationListener(widget));
                }
                // The banner coin only animates while the widget itself is visible.
                if (widget.getVisibility() == View.VISIBLE) {
                    widget.floatGoldLayout.startAnimation(widget.scaleAnimation);
                }
            }
        }
        // Runs on every counted tick that did not return early, then records the completed-task
        // count for the next comparison.
        SkitCashFloatWidget.stopTimerIfAllDone(widget, widget.timeInfo);
        lastCompleteTaskTimes = widget.timeInfo.getCompleteTaskTimes();
    }


    @Override
    public void onFinish() {

    }
}
