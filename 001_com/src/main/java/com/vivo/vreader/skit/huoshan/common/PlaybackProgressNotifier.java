/*
 * Under the manager's listener lock, calls onAdFreeEntered with the progress captured at
 * construction on each registered listener in turn.
 */
package com.vivo.vreader.skit.huoshan.common;

import java.util.Iterator;

public final class PlaybackProgressNotifier implements Runnable {
    public final HuoshanCashTaskManager notifier;
    public final long progress;
    public PlaybackProgressNotifier(HuoshanCashTaskManager huoshanCashTaskManager, long j) {
        this.notifier = huoshanCashTaskManager;
        this.progress = j;
    }

    public final void run() {
        HuoshanCashTaskManager huoshanCashTaskManager = this.notifier;
        long j = this.progress;
        // Holding the lock keeps the listener set from changing during the loop; each listener
        // runs while the lock is held.
        synchronized (huoshanCashTaskManager.listeners) {
            Iterator it = huoshanCashTaskManager.listeners.iterator();
            while (it.hasNext()) {
                ((HuoshanCashTaskManager.CashTaskListener) it.next()).onAdFreeEntered(j);
            }
        }
    }
}
