package com.vivo.vreader.common.utils;

/**
 * Carries the call stack into a log line; nothing is thrown.
 */
public class LogThrowable extends Throwable {

    public LogThrowable() {
        super("log stack");
    }

    public LogThrowable(String message) {
        super(message);
    }
}
