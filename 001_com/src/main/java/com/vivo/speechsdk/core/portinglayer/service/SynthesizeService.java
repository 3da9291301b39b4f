package com.vivo.speechsdk.core.portinglayer.service;

/**
 * One text-to-speech session; the int results are 0 on success or an error code.
 */
public interface SynthesizeService {
    int speak();

    int pause();

    int resume();

    int stop();

    boolean isSpeaking();
}
