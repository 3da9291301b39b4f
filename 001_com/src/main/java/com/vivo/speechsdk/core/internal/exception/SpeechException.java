/*
 * Unchecked exception with an error code and message that, unlike the other exceptions here, can
 * be changed after construction through public fields or setters.
 */
package com.vivo.speechsdk.core.internal.exception;

public class SpeechException extends RuntimeException {
    private static final String TAG = "SpeechException";
    private static final long serialVersionUID = 7610866477265339037L;
    public String mMsg;
    public int mCode;

    /**
     * No message is passed to RuntimeException, so getMessage() returns null; getMsg() returns the
     * text.
     */
    public SpeechException(int errCode, String errMessage) {
        mCode = errCode;
        mMsg = errMessage;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setMsg(String message) {
        this.mMsg = message;
    }


    @Override
    public String toString() {
        return "SpeechException{" +
                "mMsg='" + mMsg + '\'' +
                ", mCode=" + mCode +
                '}';
    }
}
