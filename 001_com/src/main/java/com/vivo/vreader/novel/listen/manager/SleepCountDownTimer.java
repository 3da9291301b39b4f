/*
 * Countdown for the sleep timer: each tick passes the remaining milliseconds to the manager's
 * listeners. Finishing stops listening through ListenManager, reports state 0 and zeroes
 * remainingTime.
 */
package com.vivo.vreader.novel.listen.manager;

import android.os.CountDownTimer;

public class SleepCountDownTimer extends CountDownTimer {
    public final SleepTimerManager manager;

    public SleepCountDownTimer(SleepTimerManager manager, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.manager = manager;
    }

    @Override
    public void onFinish() {
        ListenManager.getInstance().stop();
        manager.notifySleepChanged(0);
        manager.remainingTime = 0;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks do not update remainingTime on the manager.
        for (SleepTimerManager.SleepTimerListener listener : manager.listeners) {
            listener.onTick(millisUntilFinished);
        }
    }
}
