/*
 * Runnable that delivers a task-completed event: it walks the manager's statusListeners in order
 * and calls onTaskCompleted with the captured task on each, such as the taskListener that
 * ReadingTimeManager registers.
 */
package com.vivo.vreader.novel.cashtask;

import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.listener.OnTaskActionListener;

public final class ListenerNotifyTask implements Runnable {
    public final CashTaskManager owner;
    public final CashTask task;

    public ListenerNotifyTask(CashTaskManager owner, CashTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        CashTaskManager owner = this.owner;
        CashTask task = this.task;
        for (OnTaskActionListener listener : owner.statusListeners) {
            listener.onTaskCompleted(task);
        }
    }
}
