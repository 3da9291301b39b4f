/*
 * Runnable that retries playback: each run raises the activity's findHolderRetryCount, then calls
 * tryPlayVideoInternal with the episode data, position and autoPlay flag captured at construction.
 */
package com.vivo.vreader.skit;

import com.vivo.vreader.skit.data.SkitData;

public final class DelayedPlayRunnable implements Runnable {
    public final SkitActivity activity;
    public final SkitData skitData;
    public final int position;
    public final boolean autoPlay;

    public DelayedPlayRunnable(SkitActivity activity, SkitData skitData, int position, 
            boolean autoPlay) {
        this.activity = activity;
        this.skitData = skitData;
        this.position = position;
        this.autoPlay = autoPlay;
    }

    @Override
    public final void run() {
        // The count rises before the call, so it already includes this attempt while
        // tryPlayVideoInternal runs.
        this.activity.findHolderRetryCount++;
        this.activity.tryPlayVideoInternal(this.skitData, this.position, this.autoPlay);
    }
}
