/*
 * Synthesis listener that also reports when playback starts, handing over the player used.
 */
package com.vivo.speechsdk.core.portinglayer.service;

import com.vivo.speechsdk.core.internal.audio.player.IAudioPlayer;

public interface ISynthesizerListener extends ISynthesizeListener{

    /** 开始播放通知回调*/
    void onPlayBegin(IAudioPlayer player);
}
