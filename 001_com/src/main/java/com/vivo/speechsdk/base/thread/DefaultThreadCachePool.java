/*
 * One process-wide pool, created eagerly with the class, that runs the speech SDK's tasks on
 * daemon threads.
 */
package com.vivo.speechsdk.base.thread;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared cached thread pool of the speech SDK (idle threads end after 60 s).
 */
public final class DefaultThreadCachePool extends ThreadPoolExecutor {
    private static final DefaultThreadCachePool INSTANCE = new DefaultThreadCachePool();

    private DefaultThreadCachePool() {
        // Core size 0 with a SynchronousQueue means no task waits in a queue: each goes to an idle
        // thread or starts a new one, without limit.
        super(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                new DefaultThreadFactory("SpeechSdk pool, thread No.", true));
    }

    public static DefaultThreadCachePool getInstance() {
        return INSTANCE;
    }
}
