/*
 * Each constant carries the code and reason phrase of a status line; getDescription joins them, so
 * NOT_FOUND gives "404 Not Found".
 */
package com.vivo.vreader.declaim.socket;

/**
 * Status lines of the local audio server's responses.
 */
public enum ResponseState implements ResponseStatus {
    OK(200, "OK"),
    BAD_REQUEST(400, "Bad Request"),
    NOT_FOUND(404, "Not Found"),
    INTERNAL_ERROR(500, "Internal Server Error");

    public final int code;
    public final String text;

    ResponseState(int code, String text) {
        this.code = code;
        this.text = text;
    }

    @Override
    public String getDescription() {
        return code + " " + text;
    }
}
