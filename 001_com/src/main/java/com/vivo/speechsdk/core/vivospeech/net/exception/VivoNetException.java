/*
 * SpeechException subclass that only forwards a numeric code and a message to its parent, and
 * overrides toString to print the inherited mMsg and mCode fields.
 */
package com.vivo.speechsdk.core.vivospeech.net.exception;

import com.vivo.speechsdk.core.internal.exception.SpeechException;

public class VivoNetException extends SpeechException {

    private static final String TAG = "VivoNetException";

    private static final long serialVersionUID = 1383991255107860059L;

    public VivoNetException(int mCode, String mMsg) {
        super(mCode, mMsg);
    }

    @Override
    public String toString() {
        return "VivoNetException{" +
                "mMsg='" + mMsg + '\'' +
                ", mCode=" + mCode +
                '}';
    }
}
