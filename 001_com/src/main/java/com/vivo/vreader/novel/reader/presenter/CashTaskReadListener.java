/*
 * Reacts to cash-task callbacks in the reader, but only a completed task of type 4 does anything,
 * and only while the gold-coin setting is on. It builds a two-line message from the completed
 * task's reward and the first pending duration task. The message is shown in one ActivityToast
 * kept on the shared ReaderTaskHost, and clicks on the toast go to separate listener classes.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.cashtask.ReadingTimeManager;
import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.listener.OnTaskActionListener;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.ui.widget.ActivityToast;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.ArrayList;

public class CashTaskReadListener implements OnTaskActionListener {

    /**
     * Shared host that holds the context, the toast and the toast's views; each time the toast is
     * shown, this listener overwrites those view fields.
     */
    public final ReaderTaskHost toastHost;

    /**
     * Passed unchanged to the click listener of the toast body.
     */
    public final String sourceTag;

    public CashTaskReadListener(ReaderTaskHost host, String tag) {
        toastHost = host;
        sourceTag = tag;
    }

    @Override
    public void onTaskCompleted(CashTask task) {
        // Checked first, so with the setting off even a null task returns quietly.
        if (!ReaderSettings.getInstance().isShowGoldCoinKey()) {
            return;
        }
        // 阅读时长完成,展示Toast
        if (task == null || toastHost.context == null) {
            return;
        }
        // Only task type 4 goes on; other types are ignored without logging.
        if (task.getTaskType() == 4) {
            VivoLog.debug("NovelReaderTaskListenerDelegate", "daily read task complete : "
                    + task.getTaskTitle());
            // Copies the manager's duration task list into a new list, so the loop works over a
            // snapshot of its entries.
            ArrayList<CashTask> readingTaskList = new ArrayList<>(
                    ReadingTimeManager.getInstance().durationTasks);
            // With no duration tasks no second line can be built, so nothing is shown.
            if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(readingTaskList)) {
                VivoLog.warn("NovelReaderTaskListenerDelegate", "readingTaskList is empty!");
                return;
            }
            String tipTitle = SkinHelper.getFormattedString(
                    R.string.novel_read_task_complete_first_title, task.getGoldNum());
            String tipTitle2 = "";
            // Null entries are skipped, and the loop stops at the first entry whose complete flag
            // is not 2, whether or not that entry produces text.
            for (int i = 0; i < readingTaskList.size(); i++) {
                if (readingTaskList.get(i) == null) {
                    continue;
                }
                // only the first task not yet fully received decides the second line
                if (readingTaskList.get(i).getCompleteFlag() != 2) {
                    // The synced record is divided by 60 * 1000 and truncated to int, then
                    // subtracted from the required duration. Example: required 30 with a record of
                    // 1,250,000 gives 30 - 20 = 10, which fills the second line; a result of 0 or
                    // less leaves it empty.
                    int remainTime = readingTaskList.get(i).getRequiredDuration()
                            - (int) (ReadingTimeManager.getInstance()
                            .syncDurationRecord() / (60 * 1000));
                    if (remainTime > 0) {
                        tipTitle2 = SkinHelper.getFormattedString(
                                R.string.novel_read_task_complete_second_title, remainTime,
                                readingTaskList.get(i).getGoldNum());
                    }
                    break;
                }
            }
            // An empty second line stops the toast entirely, so the first title is never shown on
            // its own.
            if (!TextUtils.isEmpty(tipTitle2)) {
                // show toast
                ReaderTaskHost host = this.toastHost;
                String tag = sourceTag;
                // Returns if the host's context is no longer alive, before the toast is created or
                // touched.
                if (!GeneralUtils.isContextAlive(host.context)) {
                    return;
                }
                // Created once per host and then reused; the cast requires host.context to be an
                // Activity.
                if (host.mActivityToast == null) {
                    host.mActivityToast = new ActivityToast((Activity) host.context,
                            R.layout.novel_toast_read_task_complete, false);
                }
                // A toast still showing from an earlier completion is dismissed before its views
                // are refilled and it is shown again.
                if (host.mActivityToast.isShowing()) {
                    host.mActivityToast.dismiss();
                }
                ActivityToast toast = host.mActivityToast;
                toast.duration = 5000;
                View contentView = toast.findViewById(R.id.ll_novel_toast_bg);
                if (contentView != null) {
                    contentView.setOnClickListener(new ReadTaskToastClickListener(host, tag));
                }
                Drawable rootBg = SkinHelper.getDrawable(R.drawable.installed_toast_bg);
                host.rootView = toast.findViewById(R.id.fl_novel_installed_toast_shadow_bg);
                if (host.rootView != null) {
                    host.rootView.setBackground(rootBg);
                }

                host.tvTitle = (TextView) toast.findViewById(
                        R.id.tv_novel_task_complete_title);
                if (host.tvTitle != null) {
                    host.tvTitle.setText(tipTitle);
                    host.tvTitle.setTextColor(SkinHelper.getColor(R.color.
                            novel_reader_top_cash_task_title));
                }

                host.tvTitleSub = (TextView) toast.findViewById(
                        R.id.tv_novel_task_complete_second_title);
                if (host.tvTitleSub != null) {
                    host.tvTitleSub.setText(tipTitle2);
                    host.tvTitleSub.setTextColor(SkinHelper.getColor(R.
                            color.novel_reader_top_cash_task_desc));
                }

                // The close icon is stored in host.mIvDailyMoneyIcon, and clicking it dismisses
                // the toast through ClickDismissListener.
                host.mIvDailyMoneyIcon = (ImageView) toast.findViewById(R.id.tv_novel_task_complete_close_btn);
                if (host.mIvDailyMoneyIcon != null) {
                    host.mIvDailyMoneyIcon.setImageDrawable(SkinHelper.getDrawable(
                            R.drawable.novel_reader_top_cash_task_close_icon));
                    host.mIvDailyMoneyIcon.setOnClickListener(new ClickDismissListener(host));
                }

                toast.show();
            }
        }
    }

    @Override
    public void onTaskStarted(CashTask task) {

    }

    @Override
    public void onTaskRewarded(CashTask task) {

    }
}
