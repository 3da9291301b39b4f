/*
 * Runnable that copies the manager's taskList once and passes that same copy to every
 * completeListeners entry, such as ReadingTimeManager's taskInitListener, which rebuilds its
 * duration tasks from it.
 */
package com.vivo.vreader.novel.cashtask;

import com.vivo.vreader.novel.cashtask.listener.OnTaskListLoadedListener;

import java.util.ArrayList;

public final class NotifyTaskInitRunnable implements Runnable {
    public final CashTaskManager owner;

    public NotifyTaskInitRunnable(CashTaskManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CashTaskManager owner = this.owner;
        ArrayList list = new ArrayList<>(owner.taskList);
        for (OnTaskListLoadedListener listener : owner.completeListeners) {
            listener.onTaskListLoaded(list);
        }
    }
}
