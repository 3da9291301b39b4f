package com.vivo.springkit.scorller;

/**
 * Callback for ReboundOverScroller on every redraw
 */
public interface OverScrollCallback {
    /**
     * Called at every frame while the {@link ReboundOverScroller} is still scrolling.
     */
    void update();

    /**
     * Called when the {@link ReboundOverScroller} animation has finished.
     */
    void stop();
}
