package com.quadedor.vv.player.model;

/** Reply of a play URL retry request: the new play info. */
public class OnlineVideoRetryOutput {
    public Play play;

    public Play getPlay() {
        return play;
    }
}
