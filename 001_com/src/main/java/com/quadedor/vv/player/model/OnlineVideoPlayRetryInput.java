package com.quadedor.vv.player.model;

/**
 * Body of a play URL retry request: the video, why the old URL failed (errorType, httpCode) and
 * the browser's request parameters as JSON.
 */
public class OnlineVideoPlayRetryInput {
    /** The old URL has no play error, it is only out of date. */
    public static final int ERROR_TYPE_INVALID = 1;
    /** Playing the old URL failed. */
    public static final int ERROR_TYPE_PLAY = 2;

    public String mVideoId;
    public String mVideoUniqueKey;
    public String partnerVideoId;
    public int errorType;
    public int httpCode;
    public String browserRequestString;

    public OnlineVideoPlayRetryInput(String videoId, String videoUniqueKey) {
        this.mVideoId = videoId;
        this.mVideoUniqueKey = videoUniqueKey;
    }
}
