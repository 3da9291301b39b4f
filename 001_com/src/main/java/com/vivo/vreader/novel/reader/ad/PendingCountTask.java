/*
 * Reports to a group listener the group's recorded count from the request manager plus the number
 * of tasks waiting in that group's pending queue.
 */
package com.vivo.vreader.novel.reader.ad;

import java.util.concurrent.ConcurrentLinkedQueue;

public class PendingCountTask implements Runnable {
    public final int group;
    public final AdManager.GroupListener callback;
    public final AdRequestManager requestManager;

    public PendingCountTask(AdRequestManager adRequestManager, int value,
            AdManager.GroupListener listener) {
        this.requestManager = adRequestManager;
        this.group = value;
        this.callback = listener;
    }

    @Override
    public void run() {
        Integer count = requestManager.mGroupAdCount.get(group);
        // A missing count or a missing queue counts as 0; for example, no recorded count and 3
        // pending tasks reports 3.
        if (count == null) {
            count = 0;
        }
        ConcurrentLinkedQueue<Runnable> pendingQueue = requestManager.pendingTasks.get(group);
        int pendingCount = 0;
        if (pendingQueue != null) {
            pendingCount = pendingQueue.size();
        }
        callback.onGroupLoaded(count + pendingCount);
    }
}
