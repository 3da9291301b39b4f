package com.quadedor.pure;

/**
 * Told of the stages of a small-window play by its control view. The lifecycle listener casts
 * instances of this to PlayerEventAdapter, so any other implementation stored there throws
 * ClassCastException. Each stage has an empty default.
 */
public interface PlayerCallback {
    default void onPreparing() {
    }

    default void onPrepared() {
    }

    default void onStarted() {
    }

    default void onPaused() {
    }

    default void onPlayProgress(int position) {
    }

    default void onReleased() {
    }

    default void onStopped() {
    }
}
