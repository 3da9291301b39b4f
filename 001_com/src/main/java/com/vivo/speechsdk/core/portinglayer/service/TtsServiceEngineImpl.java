package com.vivo.speechsdk.core.portinglayer.service;

import com.vivo.speechsdk.core.portinglayer.request.SpeechRequest;

/**
 * Base of the text-to-speech engines: the parameter handling of ServiceEngineImpl plus the
 * speaking controls each engine implements.
 */
public abstract class TtsServiceEngineImpl extends ServiceEngineImpl {

    public abstract int speak(SpeechRequest req, ISynthesizeListener listener);

    public abstract int pause();

    public abstract int resume();

    public abstract int stop();

    public abstract boolean isSpeaking();
}
