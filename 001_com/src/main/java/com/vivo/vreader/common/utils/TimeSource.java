package com.vivo.vreader.common.utils;

import android.os.SystemClock;

public class TimeSource {

    public static final TimeSource INSTANCE = new TimeSource();

    public boolean synced;

    public long syncBase;

    public long serverOffset;

    public long now() {
        // Once synced, time advances from syncBase by elapsedRealtime, so device clock changes do
        // not affect it; unsynced falls back to wall time.
        return synced ? syncBase + SystemClock.elapsedRealtime() - serverOffset
                : System.currentTimeMillis();
    }

    /** Same as {@link #now()}. */
    public long currentTimeMillis() {
        return now();
    }

    /**
     * Takes a fresh base: the wall time now, paired with the elapsedRealtime of this moment, so
     * now() advances from here by elapsedRealtime.
     */
    public void update() {
        serverOffset = SystemClock.elapsedRealtime();
        syncBase = System.currentTimeMillis();
        synced = true;
    }

}
