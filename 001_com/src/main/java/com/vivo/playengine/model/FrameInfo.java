package com.vivo.playengine.model;

/**
 * A key frame event of the player view (first frame, stall, first frame after a stall) and the
 * time it happened, in milliseconds since the epoch.
 */
public class FrameInfo {
    public final long time;

    public FrameInfo(long time) {
        this.time = time;
    }
}
