/*
 * A thread pool that renames a worker thread to a task's trace label just before running the task,
 * then defers to the tracking executor's hook.
 */
package com.vivo.vreader.common.utils;

import android.text.TextUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class NamedThreadPoolExecutor extends VWorkThreadManager.TrackingThreadPoolExecutor {
    public NamedThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
      long keepAliveTime, TimeUnit unit, final BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        // Names the worker thread after the task's trace label
        if (r instanceof VWorkThreadManager.TrackedRunnable) {
            String trace = ((VWorkThreadManager.TrackedRunnable) r).trace;
            // An empty or null trace keeps the thread's current name. The name is not restored
            // afterwards, so it stays until another traced task renames the thread.
            if (!TextUtils.isEmpty(trace)) {
                t.setName(trace);
            }
        }
        super.beforeExecute(t, r);
    }
}
