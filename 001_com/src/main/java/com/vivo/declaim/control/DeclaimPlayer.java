package com.vivo.declaim.control;

/**
 * The playing side of DeclaimController.
 */
public final class DeclaimPlayer {
    private DeclaimPlayer() {
    }

    /** Told when the sleep timer has run out and reading stopped. */
    public interface PlaybackTimerListener {
        void onFinish();
    }
}
