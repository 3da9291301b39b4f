package com.vivo.vreader.novel.cashtask;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.cashtask.bean.CashTask;

/**
 * Runs on the cash task handler thread after a completion report: takes the server's complete
 * count for the task and, when it changed, tells the task listeners on the main thread.
 */
public final class TaskDataSyncRunnable implements Runnable {
    public final CashTaskManager manager;
    public final int completeTimes;
    public final CashTask task;

    public TaskDataSyncRunnable(CashTaskManager manager, int completeTimes, CashTask task) {
        this.manager = manager;
        this.completeTimes = completeTimes;
        this.task = task;
    }

    @Override
    public void run() {
        if (task == null || task.getCompleteTimes() == completeTimes) {
            return;
        }
        task.setCompleteTimes(completeTimes);
        ThreadManager.getInstance().postToMainThread(new NotifyTaskCompleted(manager, task));
    }
}
