package com.vivo.playersdk.common;

/**
 * Shape of the decoded video: pixel aspect ratio and the rotation the renderer did not apply.
 */
public class VideoSizeInfo {
    public float pixelWidthHeightRatio;
    public int unappliedRotationDegrees;

    public VideoSizeInfo(float pixelWidthHeightRatio, int unappliedRotationDegrees) {
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
        this.unappliedRotationDegrees = unappliedRotationDegrees;
    }
}
