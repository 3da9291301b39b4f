/*
 * Callbacks that a PurePlayManager delivers to every registered listener as playback changes.
 */
package com.vivo.vreader.skit.player;

public interface PurePlayStateListener {

    /**
     * 状态回调
     */
    void onPlayerStateChanged(VideoPlayState playerState);

    void onPlayProgress(VideoPlayState item, long current, long duration);

    void onPlayerPrepared(VideoPlayState item);
}
