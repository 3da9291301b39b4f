/*
 * Runnable that calls onEvent on every listener in the manager's popListeners list.
 */
package com.vivo.vreader.novel.cashtask;

import com.vivo.vreader.novel.cashtask.listener.OnTaskEventListener;

import java.util.ArrayList;

public final class NotifyAllRunnable implements Runnable {
    public final CashTaskManager owner;

    public NotifyAllRunnable(CashTaskManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Iterates a shallow clone, so listeners that add or remove entries during onEvent neither
        // change this pass nor trigger ConcurrentModificationException.
        ArrayList list = (ArrayList) this.owner.popListeners.clone();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ((OnTaskEventListener) list.get(i)).onEvent();
        }
    }
}
