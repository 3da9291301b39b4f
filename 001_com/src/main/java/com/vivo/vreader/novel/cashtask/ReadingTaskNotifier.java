/*
 * Runnable that hands one task to onTaskClick on each listener in the owning ReadingTimeManager's
 * durationListeners, in list order, on whatever thread runs it.
 */
package com.vivo.vreader.novel.cashtask;

import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.listener.OnTaskProgressListener;

public final class ReadingTaskNotifier implements Runnable {
    public final ReadingTimeManager owner;
    public final CashTask task;

    public ReadingTaskNotifier(ReadingTimeManager readingTimeManager, CashTask task) {
        owner = readingTimeManager;
        this.task = task;
    }

    @Override
    public final void run() {
        ReadingTimeManager readingTimeManager = owner;
        CashTask task = this.task;
        for (OnTaskProgressListener onTaskProgressListener : readingTimeManager.durationListeners) {
            onTaskProgressListener.onTaskClick(task);
        }
    }
}
