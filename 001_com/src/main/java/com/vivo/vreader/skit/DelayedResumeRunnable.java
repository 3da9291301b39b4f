package com.vivo.vreader.skit;

/**
 * Resumes playback a moment after a dialog closed, unless another dialog opened meanwhile or the
 * resume is no longer wanted.
 */
public class DelayedResumeRunnable implements Runnable {
    public final SkitActivity activity;

    public DelayedResumeRunnable(SkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.needDelayResume || activity.isDialogShowing() || activity.isFinishing()) {
            return;
        }
        activity.needDelayResume = false;
        activity.playManager.start();
    }
}
