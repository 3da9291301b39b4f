/*
 * Thread names take the pool name plus the next counter value, starting at 1; the AtomicInteger
 * keeps the numbers unique when several threads call newThread at once.
 */
package com.vivo.vreader.common.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the threads of one named pool: "name-1", "name-2", ...
 */
public class NamedThreadFactory implements ThreadFactory {

    public final String name;
    public final AtomicInteger threadCounter = new AtomicInteger(1);

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, name + "-" + threadCounter.getAndIncrement());
        // A thread inherits daemon status from the thread that creates it, so this makes every
        // pool thread non-daemon.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        return thread;
    }
}
