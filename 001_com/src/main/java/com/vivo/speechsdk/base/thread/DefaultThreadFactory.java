/*
 * Thread factory that names each thread by a prefix plus a counter starting at 1, and sets its
 * daemon flag as given.
 */
package com.vivo.speechsdk.base.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads "prefix + number" and makes them daemons when asked.
 */
public class DefaultThreadFactory implements ThreadFactory {
    private final String mPrefix;
    private final boolean mDaemon;
    /**
     * Atomic so concurrent newThread calls get distinct numbers; with prefix "p" the threads are
     * named "p1", "p2" and so on.
     */
    private final AtomicInteger mCount = new AtomicInteger(1);

    public DefaultThreadFactory(String prefix, boolean daemon) {
        mPrefix = prefix;
        mDaemon = daemon;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, mPrefix + mCount.getAndIncrement());
        thread.setDaemon(mDaemon);
        return thread;
    }
}
