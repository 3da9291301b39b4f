package com.vivo.vreader.novel.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A pausable countdown on the main thread. start() reports onStart, then onTick with the
 * milliseconds left every interval, then onFinish when the time is used up. pause() keeps the
 * time left for resume(); cancel(), stop(), reset() and dismiss() end it without onFinish.
 * <p>
 * The screens name the listener, the tick interval and the running flag in different ways; every
 * form given here is read (listener, else countdownListener, else tickListener, else callback;
 * intervalMillis, else interval) and every running flag is kept up to date.
 */
public class AdPreviewHelper {

    public interface CountdownListener {
        void onStart();

        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public static final long DEFAULT_INTERVAL = 1000L;

    public CountdownListener listener;
    public CountdownListener countdownListener;
    public CountdownListener tickListener;
    public CountdownListener callback;

    public long intervalMillis;
    public long interval;

    public volatile boolean isRunning;
    public volatile boolean running;
    public volatile boolean started;
    public boolean paused;

    /**
     * Time left; set by setDuration and friends, counted down while running.
     */
    public long remainingMillis;
    private long endTime;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTickDue();
        }
    };

    public AdPreviewHelper() {
    }

    public AdPreviewHelper(long totalMillis, long intervalMillis) {
        this.remainingMillis = totalMillis;
        this.intervalMillis = intervalMillis;
    }

    private CountdownListener target() {
        if (listener != null) {
            return listener;
        }
        if (countdownListener != null) {
            return countdownListener;
        }
        if (tickListener != null) {
            return tickListener;
        }
        return callback;
    }

    private long step() {
        if (intervalMillis > 0) {
            return intervalMillis;
        }
        return interval > 0 ? interval : DEFAULT_INTERVAL;
    }

    private void setRunning(boolean value) {
        isRunning = value;
        running = value;
    }

    public void setDuration(long millis) {
        remainingMillis = Math.max(0, millis);
    }

    public void setTotalMillis(long millis) {
        setDuration(millis);
    }

    public void setRemainingTime(long millis) {
        setDuration(millis);
    }

    /**
     * Sets the time to count down; startCountdown() then starts it.
     */
    public void start(long millis) {
        setDuration(millis);
    }

    public void startCountdown() {
        start();
    }

    /**
     * Starts (or restarts) counting down from the time set.
     */
    public void start() {
        handler.removeCallbacks(tick);
        paused = false;
        started = true;
        setRunning(true);
        endTime = SystemClock.elapsedRealtime() + remainingMillis;
        CountdownListener l = target();
        if (l != null) {
            l.onStart();
        }
        onTickDue();
    }

    private void onTickDue() {
        if (!isRunning) {
            return;
        }
        long left = endTime - SystemClock.elapsedRealtime();
        CountdownListener l = target();
        if (left <= 0) {
            remainingMillis = 0;
            setRunning(false);
            if (l != null) {
                l.onFinish();
            }
            return;
        }
        remainingMillis = left;
        if (l != null) {
            l.onTick(left);
        }
        if (isRunning) {
            handler.postDelayed(tick, Math.min(step(), left));
        }
    }

    /**
     * Holds the countdown and keeps the time left.
     */
    public void pause() {
        if (!isRunning) {
            return;
        }
        handler.removeCallbacks(tick);
        remainingMillis = Math.max(0, endTime - SystemClock.elapsedRealtime());
        setRunning(false);
        paused = true;
    }

    /**
     * Continues a paused countdown from the time left.
     */
    public void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        setRunning(true);
        endTime = SystemClock.elapsedRealtime() + remainingMillis;
        onTickDue();
    }

    /**
     * Ends the countdown without onFinish; the time left is kept.
     */
    public void cancel() {
        handler.removeCallbacks(tick);
        if (isRunning) {
            remainingMillis = Math.max(0, endTime - SystemClock.elapsedRealtime());
        }
        setRunning(false);
        paused = false;
    }

    public void stop() {
        cancel();
    }

    public void dismiss() {
        cancel();
    }

    /**
     * Ends the countdown without onFinish and forgets the time left, so it can be started anew.
     */
    public void reset() {
        cancel();
        remainingMillis = 0;
        started = false;
    }
}
