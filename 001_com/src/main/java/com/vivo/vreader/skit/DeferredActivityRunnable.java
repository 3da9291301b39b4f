/*
 * Runnable that, when run, calls updateFreeTimeView(false, false) on the held SkitActivity, so
 * that refresh can be posted for later.
 */
package com.vivo.vreader.skit;

public final class DeferredActivityRunnable implements Runnable {
    public final SkitActivity activity;

    public DeferredActivityRunnable(SkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.updateFreeTimeView(false, false);
    }
}
