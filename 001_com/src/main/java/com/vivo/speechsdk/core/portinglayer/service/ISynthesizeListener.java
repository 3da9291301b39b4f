package com.vivo.speechsdk.core.portinglayer.service;

import android.os.Bundle;

import com.vivo.speechsdk.core.portinglayer.bean.TtsInfo;

/**
 * Callbacks of one synthesis: buffering and playback progress, the audio data itself (onTtsData),
 * pause/resume, SDK events, the end and errors.
 */
public interface ISynthesizeListener {
    void onPlayBegin();

    void onPlayProgress(int percent, int beginPos, int endPos);

    void onPlayCompleted();

    void onEnd();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakPaused();

    void onSpeakResumed();

    void onEvent(int event, Bundle bundle);

    void onTtsData(TtsInfo ttsInfo);

    void onError(int code, String message);
}
