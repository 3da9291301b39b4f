/*
 * Measures how long something ran, minus paused time, on SystemClock.elapsedRealtime so wall-clock
 * changes do not skew it. Calls go start, then any pause and resume pairs, then stop, which
 * reports the duration through the listener and resets all fields.
 */
package com.vivo.vreader.common.utils;

import android.os.SystemClock;

/**
 * 时长记录类，可用于记录页面打开时长。
 */
public class TimeRecorder {
    private static final String TAG = "TimeRecorder";

    public Listener listener;

    public int state = -1; // 0-started 1-paused -1-none
    public long startTime;
    public long pauseTime;
    /**
     * Sum in ms of the finished pauses during the current run.
     */
    public long accumulated;

    public TimeRecorder(Listener listener) {
        this.listener = listener;
    }

    public void pause() {
        com.android.tools.r8.a_2.e1(new StringBuilder("pause, state:"), state, TAG);
        if (state == 0) { // 只有在在started状态才可以pause
            state = 1;
            pauseTime = SystemClock.elapsedRealtime();
        }
    }

    public void resume() {
        com.android.tools.r8.a_2.e1(new StringBuilder("resume, state:"), state, TAG);
        if (state == 1) { // 只有在paused状态才可以resume
            state = 0;
            accumulated = accumulated + SystemClock.elapsedRealtime() - pauseTime;
            pauseTime = 0;
        }
    }

    public void start() {
        // A second start while running is ignored; from paused it begins a new run and drops the
        // old one without a report.
        if (state == 0) {
            return;
        }
        com.android.tools.r8.a_2.e1(new StringBuilder("start, state:"), state, TAG);
        state = 0;
        startTime = SystemClock.elapsedRealtime();
        accumulated = 0;
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * stop可以在start或者paused状态下调用，会使得状态回到none（pause的状态可以认为是一种中间状态）
     */
    public void stop() {
        com.android.tools.r8.a_2.e1(new StringBuilder("stop, state:"), state, TAG);
        if (state == 0) { // started
            // Example: start at 1000, pause at 4000, resume at 6000 and stop at 9000 give 9000 -
            // 1000 - 2000 = 6000 ms.
            long duration = SystemClock.elapsedRealtime() - startTime - accumulated;
            if (listener != null) {
                listener.onRecorded(duration);
            }
        } else if (state == 1) { // paused
            // Ends at pauseTime, so the pause still open is not counted.
            long duration = pauseTime - startTime - accumulated;
            if (listener != null) {
                listener.onRecorded(duration);
            }
        }
        state = -1;
        startTime = 0;
        pauseTime = 0;
        accumulated = 0;
    }

    public interface Listener {
        void onStart();
        void onRecorded(long duration);
    }
}
