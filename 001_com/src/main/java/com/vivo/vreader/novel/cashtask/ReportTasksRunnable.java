/*
 * Replays task-complete reports that are still pending. First each task in the manager's list is
 * reported once per count in its reportTimes, then the book-vote task from the vote config.
 * Reports are sent without callbacks, and each count is zeroed once its calls are made.
 */
package com.vivo.vreader.novel.cashtask;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils2;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.vote.BookVoteConfigBean;
import com.vivo.vreader.novel.vote.BookVoteModel;

public class ReportTasksRunnable implements Runnable {
    public final CashTaskManager manager;

    public ReportTasksRunnable(CashTaskManager cashTaskManager) {
        this.manager = cashTaskManager;
    }

    @Override
    public void run() {
        for (CashTask task : manager.taskList) {
            // A task with reportTimes 3 is reported three times, then set to 0 so a later run does
            // not send those reports again.
            for (int i = 0; i < task.getReportTimes(); i++) {
                VivoLog.info("NOVEL_CashTaskManager", "repeat report task:".concat(String.valueOf(task.getTaskId())));
                CashTaskUtils2.reportTaskComplete(task, null, null);
            }
            task.setReportTimes(0);
        }
        BaseBean configBean = BookVoteModel.InstanceHolder.INSTANCE.voteConfig;
        CashTask bookVoteTask;
        // With no vote config loaded, the vote task is skipped. Its data must be a
        // BookVoteConfigBean.Data or the cast throws.
        if (configBean == null) {
            bookVoteTask = null;
        } else {
            bookVoteTask = ((BookVoteConfigBean.Data) configBean.data).taskSettingVO;
        }
        if (bookVoteTask != null) {
            for (int i = 0; i < bookVoteTask.getReportTimes(); i++) {
                VivoLog.debug("NOVEL_CashTaskManager", "repeat report task:".concat(String.valueOf(bookVoteTask.getTaskId())));
                CashTaskUtils2.reportTaskComplete(bookVoteTask, null, null);
            }
            bookVoteTask.setReportTimes(0);
        }
    }
}
