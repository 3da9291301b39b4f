package com.vivo.playengine.engine.listener;

/**
 * A playback failure as the engine reports it to its owner: the error code (as text) and the
 * extra code of the player, -1 when there is none.
 */
public class ErrorInfo {
    public final String errorCode;
    public final int extra;

    public ErrorInfo(String errorCode, int extra) {
        this.errorCode = errorCode;
        this.extra = extra;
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
