/*
 * Posted 3 seconds after the lock toast; clearing lockToastShown lets the next locked vertical
 * drag show the toast again.
 */
package com.vivo.vreader.skit;

public final class SkitUnlockRunnable implements Runnable {
    public final SkitRecyclerListener owner;

    public SkitUnlockRunnable(SkitRecyclerListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.lockToastShown = false;
    }
}
