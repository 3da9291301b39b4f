/*
 * Reports one task to every OnTaskActionListener in the manager's statusListeners through
 * onTaskRewarded. The task is fixed when the object is built, while the listener list is read only
 * when run executes.
 */
package com.vivo.vreader.novel.cashtask;

import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.listener.OnTaskActionListener;

/**
 * Pairs the manager with the task so both are available when the runnable later executes.
 */
public final class NotifyTaskCompleted implements Runnable {
    public final CashTaskManager manager;
    public final CashTask task;

    @Override
    public final void run() {
        CashTaskManager manager = this.manager;
        CashTask task = this.task;
        for (OnTaskActionListener listener : manager.statusListeners) {
            listener.onTaskRewarded(task);
        }
    }

    public NotifyTaskCompleted(CashTaskManager manager, CashTask task) {
        this.manager = manager;
        this.task = task;
    }
}
