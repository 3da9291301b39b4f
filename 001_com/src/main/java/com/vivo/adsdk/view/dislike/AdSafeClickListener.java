/*
 * Debounces clicks. Subclasses put their action in onSafeClick, which runs only when at least one
 * second has passed since the last accepted click.
 */
package com.vivo.adsdk.view.dislike;

import android.view.View;

public abstract class AdSafeClickListener implements View.OnClickListener {
    public static final long INTERVAL = 1000;
    public long mLastClickTime;

    public AdSafeClickListener() {
    }

    /**
     * Passing the current time here blocks every click during the first second.
     */
    public AdSafeClickListener(long lastClickTime) {
        mLastClickTime = lastClickTime;
    }

    @Override
    public void onClick(View v) {
        final long currentTime = System.currentTimeMillis();
        final long elapsedTime = currentTime - mLastClickTime;
        // Example: with the last accepted click at 5000 ms, a tap at 5600 is dropped and a tap at
        // 6000 runs. abs also drops taps when the clock has moved back by less than a second.
        if (Math.abs(elapsedTime) < INTERVAL) {
            return;
        }
        mLastClickTime = currentTime;
        onSafeClick(v);

    }

    /**
     * Safe click event
     */
    public abstract void onSafeClick(View v);
}
