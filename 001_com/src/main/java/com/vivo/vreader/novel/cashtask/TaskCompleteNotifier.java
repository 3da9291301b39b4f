/*
 * Raises a task's completion count to a newer value, then tells the manager's listeners about it
 * on the main thread.
 */
package com.vivo.vreader.novel.cashtask;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.cashtask.bean.CashTask;

public class TaskCompleteNotifier implements Runnable {
    public final int newCompleteTimes;
    public final CashTaskManager manager;
    public final CashTask task;

    public TaskCompleteNotifier(CashTaskManager cashTaskManager, int newCompleteTimes, CashTask task) {
        this.manager = cashTaskManager;
        this.newCompleteTimes = newCompleteTimes;
        this.task = task;
    }

    @Override
    public void run() {
        // Only an increase counts. With completeTimes 2, a value of 2 or 1 is ignored, while 3 is
        // stored and notified.
        if (newCompleteTimes > task.getCompleteTimes()) {
            task.setCompleteTimes(newCompleteTimes);
            if (task != null) {
                VivoLog.info("NOVEL_CashTaskManager", "notifyTaskCompleteChange, taskId:".concat(String.valueOf(task.getTaskId())));
                // The notification is posted to the main thread rather than run on the calling
                // thread.
                ThreadManager.getInstance().postToMainThread(new NotifyTaskCompleted(manager, task));
            }
        }
    }
}
