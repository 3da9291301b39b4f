/*
 * Callbacks a view adds with addPlayerViewListener. Unlike IPlayerListener, size changes also
 * carry the rotation not yet applied and the pixel aspect ratio, and errors carry no extras map.
 */
package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

/**
 * Playback events for the views that show a player.
 */
public interface IPlayerViewListener {
    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void onBufferingUpdate(int percent);

    void onBufferingSpeedUpdate(long bufferingSpeed);

    void onStateChanged(Constants.PlayerState state);

    void onError(int errorCode, String errorMessage);

    void onReleased();

    void onCmd(Constants.PlayCMD cmd);

    void onTrackChanged(int trackType);
}
