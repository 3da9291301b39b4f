package com.vivo.playengine.engine.util.rs;

/**
 * Reported to a subscriber whose subscription was cancelled before it delivered.
 */
public class CancelException extends RuntimeException {
    public CancelException() {
        super("subscription cancelled");
    }
}
