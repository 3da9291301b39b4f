/*
 * Exception for the TTS layer that keeps the numeric code and message from SpeechException and
 * prints both in toString.
 */
package com.vivo.speechsdk.core.vivospeech.tts.exception;

import com.vivo.speechsdk.core.internal.exception.SpeechException;

public class VivoTtsException extends SpeechException {
    private static final String TAG = "VivoTtsException";
    private static final long serialVersionUID = -3401994065110908949L;

    public VivoTtsException(int mCode, String mMsg) {
        super(mCode, mMsg);
    }

    @Override
    public String toString() {
        return "VivoTtsException{mMsg='" + this.mMsg + '\'' + ", mCode=" + this.mCode + '}';
    }
}
