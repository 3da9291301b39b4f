/*
 * Counts down for the given time and then calls the barrage's stopScrolling. The per-tick callback
 * does nothing, so the interval has no visible effect.
 */
package com.vivo.ad.adsdk.view;

import android.os.CountDownTimer;

public class BarrageCountDownTimer extends CountDownTimer {

    public final BarrageView barrage;

    public BarrageCountDownTimer(BarrageView barrage, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.barrage = barrage;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        barrage.stopScrolling();
    }
}
