/*
 * Callbacks an owner adds with addPlayListener. They carry errors with a message and an extras
 * map, size, state, command and track changes, buffering percent and speed, and release.
 */
package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

import java.util.Map;

/**
 * Playback events for the owner of a player.
 */
public interface IPlayerListener {
    void onError(int errorCode, String message, Map<String, Object> extras);

    void onVideoSizeChanged(int width, int height);

    void onStateChanged(Constants.PlayerState state);

    void onCmd(Constants.PlayCMD cmd);

    void onTrackChanged(int trackType);

    void onBufferingUpdate(int percent);

    void onBufferingSpeedUpdate(long speed);

    void onReleased();
}
