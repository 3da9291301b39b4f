package com.vivo.vreader.novel.reader.ad;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Runs after a request slot of a group was released: starts the next request waiting in that
 * group's queue, if any.
 */
public final class PendingRequestRunnable implements Runnable {
    public final AdRequestManager requestManager;
    public final int group;

    public PendingRequestRunnable(AdRequestManager requestManager, int group) {
        this.requestManager = requestManager;
        this.group = group;
    }

    @Override
    public void run() {
        ConcurrentLinkedQueue<Runnable> tasks = requestManager.pendingTasks.get(group);
        if (tasks == null) {
            return;
        }
        Runnable next = tasks.poll();
        if (next != null) {
            next.run();
        }
    }
}
