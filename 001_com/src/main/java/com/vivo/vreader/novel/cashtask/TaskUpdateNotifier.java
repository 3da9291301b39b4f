/*
 * Runnable that calls onTaskRewarded with one task on each OnTaskActionListener in the manager's
 * taskCompleteListeners, reached through a ReadingTimeHolder. This is the same list that also
 * receives start and completion calls.
 */
package com.vivo.vreader.novel.cashtask;

import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.listener.OnTaskActionListener;

public final class TaskUpdateNotifier implements Runnable {
    public final ReadingTimeManager.ReadingTimeHolder owner;
    public final CashTask task;

    public TaskUpdateNotifier(ReadingTimeManager.ReadingTimeHolder readingTimeHolder, CashTask task) {
        owner = readingTimeHolder;
        this.task = task;
    }

    @Override
    public final void run() {
        ReadingTimeManager.ReadingTimeHolder readingTimeHolder = owner;
        CashTask task = this.task;
        for (OnTaskActionListener onTaskActionListener : readingTimeHolder.manager.taskCompleteListeners) {
            onTaskActionListener.onTaskRewarded(task);
        }
    }
}
