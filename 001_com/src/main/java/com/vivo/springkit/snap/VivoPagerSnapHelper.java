package com.vivo.springkit.snap;

import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * A pager snap helper that remembers the velocity of the last fling it handled, so a spring-back
 * after the snap can start at that speed (getLastVelocity()).
 */
public class VivoPagerSnapHelper extends PagerSnapHelper {
    public float lastVelocity;

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        lastVelocity = Math.abs(velocityY) > Math.abs(velocityX) ? velocityY : velocityX;
        return super.onFling(velocityX, velocityY);
    }

    /** The velocity of the last fling, in pixels per second. */
    public float getLastVelocity() {
        return lastVelocity;
    }
}
