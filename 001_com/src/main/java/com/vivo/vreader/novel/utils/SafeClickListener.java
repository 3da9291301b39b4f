package com.vivo.vreader.novel.utils;

import android.view.View;

/**
 * A click listener that drops a click arriving within INTERVAL ms of the last accepted one, so a
 * double tap does not run the action twice. Subclasses put the action in onSafeClick.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    public static final long INTERVAL = 500;
    public long mLastClickTime;

    public SafeClickListener() {
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (Math.abs(now - mLastClickTime) < INTERVAL) {
            return;
        }
        mLastClickTime = now;
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}
