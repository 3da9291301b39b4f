/*
 * Playback contract: play an IBuffer while reporting to a listener, replay from the start, stop,
 * pause, resume, query state, set volume or an effect, and release.
 */
package com.vivo.speechsdk.core.internal.audio.player;

import com.vivo.speechsdk.core.internal.audio.effect.IEffect;

public interface IAudioPlayer {

    /**
     * 播放缓存数据
     */
    boolean play(IBuffer buffer, IAudioPlayerListener listener);

    /**
     * 重新播放缓存数据，从头开始播放
     */
    boolean rePlay();

    /**
     * 停止
     */
    void stop();

    /**
     * 暂停
     */
    void pause();

    /**
     * 恢复
     */
    void resume();

    /**
     * 播放状态
     */
    boolean isPlaying();

    /**
     * 音量
     */
    void setVolume(float volume);

    /**
     * 音效
     */
    void setEffect(IEffect effect);

    void release();
}
