/*
 * Under the manager's listener lock, calls onAdConfigUpdated on each registered listener in turn.
 */
package com.vivo.vreader.skit.huoshan.common;

import java.util.Iterator;

public final class PlaybackStopNotifier implements Runnable {
    public final HuoshanCashTaskManager notifier;
    public PlaybackStopNotifier(HuoshanCashTaskManager huoshanCashTaskManager) {
        this.notifier = huoshanCashTaskManager;
    }

    public final void run() {
        HuoshanCashTaskManager huoshanCashTaskManager = this.notifier;
        // The lock keeps the set stable while iterating, and every listener callback runs while it
        // is held.
        synchronized (huoshanCashTaskManager.listeners) {
            Iterator it = huoshanCashTaskManager.listeners.iterator();
            while (it.hasNext()) {
                ((HuoshanCashTaskManager.CashTaskListener) it.next()).onAdConfigUpdated();
            }
        }
    }
}
