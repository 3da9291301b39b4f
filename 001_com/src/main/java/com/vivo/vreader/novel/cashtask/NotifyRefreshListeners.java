/*
 * Calls onTaskUpdated on every OnTaskUpdateListener in the manager's rewardListeners; as a
 * Runnable it can be posted to any thread.
 */
package com.vivo.vreader.novel.cashtask;

import com.vivo.vreader.novel.cashtask.listener.OnTaskUpdateListener;

public final class NotifyRefreshListeners implements Runnable {
    public final CashTaskManager manager;

    @Override
    public final void run() {
        // The list is read at run time, not at construction.
        for (OnTaskUpdateListener listener : manager.rewardListeners) {
            listener.onTaskUpdated();
        }
    }

    public NotifyRefreshListeners(CashTaskManager manager) {
        this.manager = manager;
    }
}
