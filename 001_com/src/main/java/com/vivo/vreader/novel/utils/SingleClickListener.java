package com.vivo.vreader.novel.utils;

import android.view.View;

/**
 * A click listener that drops a click arriving within INTERVAL ms of the last accepted one and
 * hands the others to onSingleClick.
 */
public abstract class SingleClickListener implements View.OnClickListener {
    public static final long INTERVAL = 500;
    public long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastClickTime) < INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
