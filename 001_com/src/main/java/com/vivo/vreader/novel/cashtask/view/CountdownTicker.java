/*
 * Runnable that rewrites the dialog's mm:ss countdown label each second, posting itself again on
 * the host's handler until the popConfig target time has passed.
 */
package com.vivo.vreader.novel.cashtask.view;

import com.vivo.vreader.common.utils.TimeSource;

/**
 * 倒计时更新任务
 */
public class CountdownTicker implements Runnable {
    public final SignInDialog host;

    public CountdownTicker(SignInDialog host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Whole seconds left, truncated by the division; for example, 125400 ms left gives 125,
        // which is shown as 02:05.
        long remaining = (host.popConfig.doubleCountdown - TimeSource.INSTANCE.now()) / 1000L;
        if (remaining <= 0L) {
            host.timerCountView.setText("00:00");
        } else {
            long minutes = remaining / 60L;
            long seconds = remaining % 60L;
            host.timerCountView.setText(String.format("%02d:%02d", minutes, seconds));
            host.handler.postDelayed(this, 1000L);
        }
    }
}
