/*
 * Runs at most one pending task for a group, inline on the current thread, and only while the
 * request manager reports fewer than 12 active requests.
 */
package com.vivo.vreader.novel.reader.ad;

import com.vivo.android.base.log.VivoLog;

import java.util.concurrent.ConcurrentLinkedQueue;

public class QueueAdTask implements Runnable {
    public final int group;
    public final AdRequestManager requestManager;

    public QueueAdTask(AdRequestManager adRequestManager, int value) {
        this.requestManager = adRequestManager;
        this.group = value;
    }

    @Override
    public void run() {
        VivoLog.info("NOVEL_AdRequestManager", "requestQueueAd");

        ConcurrentLinkedQueue<Runnable> taskQueue = requestManager.pendingTasks.get(group);
        // When the limit is reached or the queue is empty, nothing runs and any waiting task stays
        // queued for a later call.
        if (requestManager.mActiveRequest < 12
                && taskQueue != null && !taskQueue.isEmpty()) {
            Runnable queuedTask = taskQueue.poll();
            if (queuedTask != null) {
                queuedTask.run();
            }
        }
    }
}
