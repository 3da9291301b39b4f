/*
 * Calls onResult on every FortuneResultListener in the manager's obtainListeners; as a Runnable it
 * can be posted to any thread.
 */
package com.vivo.vreader.novel.cashtask;

import com.vivo.vreader.novel.cashtask.listener.FortuneResultListener;

public final class NotifyGoldChanged implements Runnable {
    public final CashTaskManager manager;

    @Override
    public final void run() {
        // The manager's list is read when run executes, so listeners added after construction are
        // still reached.
        for (FortuneResultListener listener : manager.obtainListeners) {
            listener.onResult();
        }
    }

    public NotifyGoldChanged(CashTaskManager manager) {
        this.manager = manager;
    }
}
