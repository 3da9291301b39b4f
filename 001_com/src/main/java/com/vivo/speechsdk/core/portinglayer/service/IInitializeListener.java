package com.vivo.speechsdk.core.portinglayer.service;

/**
 * Result of initializing the speech SDK or one of its engines.
 */
public interface IInitializeListener {
    void onInitSuccess();

    void onInitFailed(int code, String message);
}
