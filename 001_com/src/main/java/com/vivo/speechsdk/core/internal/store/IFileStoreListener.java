package com.vivo.speechsdk.core.internal.store;

/**
 * Progress and result of writing audio to a file.
 */
public interface IFileStoreListener {
    void onProgress(int percent);

    void onError(int code, String message);

    void onCompleted(boolean success);
}
