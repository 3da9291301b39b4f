package com.vivo.analytics.core.task;

import android.os.SystemClock;

/**
 * Analytics SDK stand-in: times one run of a named task or handler message; stop() gives the
 * milliseconds since the last start().
 */
public final class ExecutionTimer {
    private long startTime;

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void start(String name) {
        start();
    }

    public long stop() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    public long stop(int what, String name, boolean timing) {
        return stop();
    }
}
