package com.vivo.playengine.engine;

/**
 * Error codes the engines report to their owners (as text in ErrorInfo).
 */
public interface ErrorCode {
    /** The address gave no URL to play. */
    String ERROR_NO_PLAY_URL = "20000";
}
