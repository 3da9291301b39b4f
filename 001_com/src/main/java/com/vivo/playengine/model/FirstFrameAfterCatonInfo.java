package com.vivo.playengine.model;

/**
 * The first frame after a stall, and how long the stall lasted (ms).
 */
public class FirstFrameAfterCatonInfo extends FrameInfo {
    public final long recoverUseTime;

    public FirstFrameAfterCatonInfo(long time, long recoverUseTime) {
        super(time);
        this.recoverUseTime = recoverUseTime;
    }
}
