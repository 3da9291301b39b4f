/*
 * Posted task that asks the scroll listener's activity to check which skit is currently exposed.
 */
package com.vivo.vreader.skit;

public final class SkitRefreshRunnable implements Runnable {
    public final SkitScrollListener owner;

    public SkitRefreshRunnable(SkitScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.checkCurrentSkitExpose();
    }
}
