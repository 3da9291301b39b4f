/*
 * Records the raw screen coordinates of each touch on the ad view into the manager's
 * touchPosition, which reportAdClick later reports.
 */
package com.vivo.vreader.novel.reader.ad;

import android.view.MotionEvent;
import android.view.View;

/**
 * 退出阅读器时的弹窗广告点击位置监听器
 */
public final class ExitAdTouchListener implements View.OnTouchListener {

    public final ExitAdManager manager;

    public ExitAdTouchListener(ExitAdManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        manager.touchPosition[0] = (int) event.getRawX();
        manager.touchPosition[1] = (int) event.getRawY();
        // Returning false leaves the event unconsumed, so clicks still reach the view.
        return false;
    }
}
