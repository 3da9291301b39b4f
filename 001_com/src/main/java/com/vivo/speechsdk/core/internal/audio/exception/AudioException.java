/*
 * Speech exception type for audio failures that carries the inherited code and message, which
 * toString prints next to the class name.
 */
package com.vivo.speechsdk.core.internal.audio.exception;

import com.vivo.speechsdk.core.internal.exception.SpeechException;

public class AudioException extends SpeechException {

    private static final String TAG = "AudioException";
    private static final long serialVersionUID = 8368752601899883684L;

    public AudioException(int code, String msg) {
        super(code, msg);
    }

    @Override
    public String toString() {
        return "AudioException{" +
                "mMsg='" + mMsg + '\'' +
                ", mCode=" + mCode +
                '}';
    }
}
