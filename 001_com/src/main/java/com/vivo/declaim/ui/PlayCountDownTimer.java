package com.vivo.declaim.ui;

import android.os.CountDownTimer;

import com.vivo.declaim.control.DeclaimController;

/**
 * The running sleep timer: each tick shows the time left on the reading screen; when it runs out
 * reading pauses, the timer is cleared and the screen closes.
 */
public class PlayCountDownTimer extends CountDownTimer {
    public final TimerController timerController;

    public PlayCountDownTimer(TimerController timerController, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.timerController = timerController;
        if (timerController.listener != null) {
            timerController.listener.onCreate();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (timerController.listener != null) {
            timerController.listener.updateTimeText(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        timerController.countDownTimer = null;
        timerController.selectedIndex = 0;
        DeclaimController.getInstance().onTimerFinished();
        if (timerController.listener != null) {
            timerController.listener.closeActivity();
        }
    }
}
