package com.vivo.vreader.novel.reader.presenter;

import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.novel.BrowserAppLifecycleManager;
import com.vivo.vreader.novel.ad.ChapterEndAdManager;
import com.vivo.vreader.novel.ad.activation.TaskBean;
import com.vivo.vreader.novel.ui.widget.ActivityToast;

/**
 * Runs once a reward is granted. It ends the award button, counts the award, shows a coin toast
 * and refreshes the description.
 */
public final class RewardTaskRunnable implements Runnable {

    public final TaskPresenter.TaskCallback taskCallback;

    public RewardTaskRunnable(TaskPresenter.TaskCallback taskCallback) {
        this.taskCallback = taskCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TaskPresenter.TaskCallback taskCallback = this.taskCallback;
        TaskBean bean = taskCallback.presenter.getTaskBean();
        // The button moves to its end state even when no task bean is available.
        taskCallback.presenter.awardButton.setOpenStr(R.string.chapter_ad_incentive_get_award_end);
        taskCallback.presenter.awardButton.setInitState(1);
        taskCallback.presenter.awardButton.updateState();
        if (bean != null) {
            // The count is incremented once per run, so running this twice counts the award twice.
            bean.obtainedTimes++;
            int i = bean.goldNum;
            // Zero or negative gold shows no toast.
            if (i > 0) {
                ActivityToast activityToast = new ActivityToast(BrowserAppLifecycleManager.getInstance().getTopActivity(), R.layout.novel_task_report_success_toast, false);
                activityToast.duration = 2750;
                WindowManager.LayoutParams layoutParams = activityToast.layoutParams;
                // layoutParams may be null, so placement is set only when present.
                if (layoutParams != null) {
                    layoutParams.gravity = 17;
                    layoutParams.y = 0;
                }
                ((TextView) activityToast.view.findViewById(R.id.tv_novel_mission_golden)).setText(SkinHelper.getString(R.string.reader_gold_coin_taken, Integer.valueOf(i)));
                activityToast.show();
            }
            // The description is rebuilt from the current incentive chapter count and ad count.
            taskCallback.presenter.descView.setText(SkinHelper.getString(R.string.chapter_ad_incentive_desc, Integer.valueOf(CommonUtils.getIncentiveChapterCount()), Integer.valueOf(ChapterEndAdManager.getIncentiveAdCount())));
        }
    }
}
