/*
 * Unchecked exception carrying an error code and message in its own fields.
 */
package com.vivo.speechsdk.core.internal.exception;

public class IflySdkException extends RuntimeException {
    private static final String TAG = "IflySdkException";

    private static final long serialVersionUID = -2110265299111637542L;

    private final String mMsg;
    private final int mCode;

    /**
     * Throwable's message stays unset, so getMessage() returns null; read the text with getMsg()
     * or toString().
     */
    public IflySdkException(int errCode, String errMessage) {
        mCode = errCode;
        mMsg = errMessage;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    @Override
    public String toString() {
        return "IflySdkException{" +
                "mMsg='" + mMsg + '\'' +
                ", mCode=" + mCode +
                '}';
    }
}
