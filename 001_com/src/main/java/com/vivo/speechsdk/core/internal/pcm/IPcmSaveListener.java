package com.vivo.speechsdk.core.internal.pcm;

/**
 * Receives the PCM audio of one synthesis to save it.
 */
public interface IPcmSaveListener {
    void onStart();

    void onBuffer(byte[] buffer, int len);

    void onEnd();
}
