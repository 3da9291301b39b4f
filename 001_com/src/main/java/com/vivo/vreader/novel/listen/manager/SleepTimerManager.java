/*
 * Holds the sleep timer, its listeners and the remaining time; SleepCountDownTimer reads the
 * listener list and resets remainingTime when it finishes.
 */
package com.vivo.vreader.novel.listen.manager;

import android.os.CountDownTimer;

import java.util.concurrent.CopyOnWriteArrayList;

public class SleepTimerManager {

    public CopyOnWriteArrayList<SleepTimerListener> listeners = new CopyOnWriteArrayList<SleepTimerListener>();

    /**
     * 当前剩余定时时长
     */
    public int remainingTime = 0;

    public CountDownTimer timer;
    /** The sleep option chosen on the listen page (0 off, 1 end of chapter, then minutes). */
    public int selectedTimerIndex;

    public static SleepTimerManager instance;

    public static SleepTimerManager getInstance() {
        if (instance == null) {
            synchronized (SleepTimerManager.class) {
                if (instance == null) {
                    instance = new SleepTimerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Cancels and drops any running timer and zeroes remainingTime without notifying listeners, so
     * a later countdown needs a new timer object.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        remainingTime = 0;
    }

    /**
     * Passes state to every listener's onStateChanged; SleepCountDownTimer calls it with 0 on
     * finish.
     */
    public void notifySleepChanged(int state) {
        for (SleepTimerListener listener : listeners) {
            listener.onStateChanged(state);
        }
    }

    public interface SleepTimerListener {
        void onTick(long leftTime);

        void onStateChanged(int remainingTime);
    }
}
