/*
 * Unchecked exception holding an error code and message, both fixed at construction.
 */
package com.vivo.speechsdk.core.internal.exception;

public class ServerRemoteException extends RuntimeException {
    private static final String TAG = "ServerRemoteException";

    private static final long serialVersionUID = -5127547653471032730L;

    private final String mMsg;
    private final int mCode;

    /**
     * The superclass is built without a message, so getMessage() returns null; use getMsg() or
     * toString() for the text.
     */
    public ServerRemoteException(int errCode, String errMessage) {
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
        return "ServerRemoteException{" +
                "mMsg='" + mMsg + '\'' +
                ", mCode=" + mCode +
                '}';
    }
}
