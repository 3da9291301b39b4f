package com.vivo.vreader.skit;

public final class ResetFlagRunnable implements Runnable {
    public final SkitActivity activity;

    public ResetFlagRunnable(SkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The pending flag clears only when scrollToNext returns true. A failed attempt stays
        // pending for a later run.
        if (this.activity.isAdFreeEventPending && this.activity.scrollToNext()) {
            this.activity.isAdFreeEventPending = false;
        }
    }
}
