package com.vivo.playengine.engine.listener;

/**
 * A playback failure as the engine reports it to its owner: the error code (as text) and the
 * extra code of the player, -1 when there is none, and the player's message when it gave one.
 */
public class ErrorInfo {
    public final String errorCode;
    public final int extra;

    public final String message;

    public ErrorInfo(String errorCode) {
        this(errorCode, -1, null);
    }

    public ErrorInfo(String errorCode, int extra) {
        this(errorCode, extra, null);
    }

    public ErrorInfo(String errorCode, int extra, String message) {
        this.errorCode = errorCode;
        this.extra = extra;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "ErrorInfo{" + errorCode + "," + extra + "}";
    }
}
