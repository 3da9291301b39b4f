/*
 * Completes a reward task on the chapter-end ad: it marks the download button as obtained, counts
 * the claim on the task bean, shows a coin toast when the task pays coins, and updates the
 * completed-count text.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.BrowserAppLifecycleManager;
import com.vivo.vreader.novel.ad.ChapterEndAdManager;
import com.vivo.vreader.novel.ad.activation.TaskBean;
import com.vivo.vreader.novel.ui.widget.ActivityToast;

public final class RewardTaskRunnable implements Runnable {

    public final ChapterEndAdPresenter taskCallback;

    public RewardTaskRunnable(ChapterEndAdPresenter taskCallback) {
        this.taskCallback = taskCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ChapterEndAdPresenter taskCallback = this.taskCallback;
        TaskBean bean = taskCallback.getTaskBean();
        // The button moves to the award-claimed state even when there is no task bean.
        taskCallback.mBtnDownload.setOpenStr(R.string.chapter_ad_incentive_get_award_end);
        taskCallback.mBtnDownload.setInitState(1);
        taskCallback.mBtnDownload.markObtained();
        if (bean != null) {
            // The bean's claim counter goes up by one for this reward.
            bean.obtainedTimes++;
            int i = bean.goldNum;
            // The toast appears only for a positive coin amount, e.g. 50 coins shows 50 in its
            // text; zero or less skips it but the count text is still updated.
            if (i > 0) {
                // Attached to whichever activity the lifecycle manager reports as current.
                ActivityToast activityToast = new ActivityToast(BrowserAppLifecycleManager.getInstance().getCurrentActivity(), R.layout.novel_task_report_success_toast, false);
                activityToast.duration = 2750;
                WindowManager.LayoutParams layoutParams = activityToast.params;
                // When params are null the toast keeps its default placement.
                if (layoutParams != null) {
                    layoutParams.gravity = 17;
                    layoutParams.y = 0;
                }
                ((TextView) activityToast.view.findViewById(R.id.tv_novel_mission_golden)).setText(SkinHelper.getString(R.string.reader_gold_coin_taken, Integer.valueOf(i)));
                activityToast.show();
            }
            // Shows the obtained total against the required times, e.g. 2 of 5, and is reached
            // only when a bean exists.
            taskCallback.mTvCompleteNumber.setText(SkinHelper.getFormattedString(R.string.chapter_ad_incentive_desc, NovelUtils.getObtainedTimesTotal(), ChapterEndAdManager.getRequiredTimes()));
        }
    }
}
