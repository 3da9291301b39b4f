/*
 * An IOException subtype that carries an integer error code and its own message, so it can pass
 * through code that throws or catches IOException.
 */
package com.vivo.network.okhttp3.vivo.utils;

import java.io.IOException;

public class CustomException extends IOException {
    /**
     * The only error code defined in this class.
     */
    public static final int NETWORK_SDK_QUICK_APP_INTERCEPTED = 1000;

    private int mError;
    private String mMsg;

    /**
     * The message is kept in its own field rather than passed to super, and getMessage returns
     * that field.
     */
    public CustomException(int error, String message) {
        mError = error;
        mMsg = message;
    }

    public int getErrorCode() {
        return mError;
    }

    @Override
    public String getMessage() {
        return mMsg;
    }

    @Override
    public String toString() {
        return "CustomException[" +
                "error=" + mError +
                ", msg=" + mMsg +
                "]";
    }
}
