/*
 * Runnable that calls onTaskStarted with one task on each OnTaskActionListener in the manager's
 * taskCompleteListeners, reached through a ReadingTimeHolder. This is the same list the finish and
 * reward notifiers use.
 */
package com.vivo.vreader.novel.cashtask;

import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.listener.OnTaskActionListener;

public final class TaskStartNotifier implements Runnable {
    public final ReadingTimeManager.ReadingTimeHolder owner;
    public final CashTask task;

    public TaskStartNotifier(ReadingTimeManager.ReadingTimeHolder readingTimeHolder, CashTask task) {
        owner = readingTimeHolder;
        this.task = task;
    }

    @Override
    public final void run() {
        ReadingTimeManager.ReadingTimeHolder readingTimeHolder = owner;
        CashTask task = this.task;
        for (OnTaskActionListener onTaskActionListener : readingTimeHolder.manager.taskCompleteListeners) {
            onTaskActionListener.onTaskStarted(task);
        }
    }
}
