package com.vivo.popcorn.consts;

/**
 * State of a fetch: its code (1000 ok, 1001 local failure, 3000 + HTTP status for a bad
 * response) and the error behind it, if any.
 */
public class StateDetail implements Cloneable {
    public final int code;
    public final Throwable error;

    public StateDetail(int code) {
        this(code, null);
    }

    public StateDetail(int code, Throwable error) {
        this.code = code;
        this.error = error;
    }

    public boolean isOk() {
        return code == 1000;
    }

    @Override
    public StateDetail clone() {
        return new StateDetail(code, error);
    }

    @Override
    public String toString() {
        return "StateDetail{" + code + (error != null ? ", " + error : "") + "}";
    }
}
