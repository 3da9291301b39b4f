/*
 * Callbacks through which a player reports state changes, errors with a code and message, and
 * playback progress indices.
 */
package com.vivo.speechsdk.core.internal.audio.player;

public interface IAudioPlayerListener {

    /**
     * 播放状态改变
     */
    void onStart();

    void onPause();

    void onResume();

    void onStoped();

    /**
     * 播放错误
     */
    void onError(int error, String msg);

    /**
     * 播放进度变化
     */
    void playProgress(int playIndex, int playedSentenceIndex, int currentSentenceIndex);

}
