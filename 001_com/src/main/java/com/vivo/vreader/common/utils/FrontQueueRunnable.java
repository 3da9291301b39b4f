/*
 * When run, looks up the handler that ThreadHandlerManager keeps under threadName and posts task
 * at the front of that handler's queue, so it runs ahead of messages already waiting there.
 */
package com.vivo.vreader.common.utils;

public class FrontQueueRunnable implements Runnable {
    public final ThreadHandlerManager threadProvider;
    public final String threadName;
    public final Runnable task;

    public FrontQueueRunnable(ThreadHandlerManager provider, String name, Runnable task) {
        this.threadProvider = provider;
        this.threadName = name;
        this.task = task;
    }

    @Override
    public void run() {
        this.threadProvider.getHandler(this.threadName)
            .postAtFrontOfQueue(this.task);
    }
}
