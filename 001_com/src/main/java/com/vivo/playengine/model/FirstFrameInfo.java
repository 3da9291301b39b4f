package com.vivo.playengine.model;

/**
 * The first frame drawn. fake is true when it was reported without a real frame (fake mode, or
 * the frame hook could not be installed).
 */
public class FirstFrameInfo extends FrameInfo {
    public final boolean fake;

    public FirstFrameInfo(long time, boolean fake) {
        super(time);
        this.fake = fake;
    }
}
