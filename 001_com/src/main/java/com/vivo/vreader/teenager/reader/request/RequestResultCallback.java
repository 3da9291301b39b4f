/*
 * Receives request outcomes. onFailure defaults to doing nothing; onResult must be implemented.
 */
package com.vivo.vreader.teenager.reader.request;

public interface RequestResultCallback {
    default void onFailure(Object message, int prompt) {
    }

    void onResult(Object result);
}
