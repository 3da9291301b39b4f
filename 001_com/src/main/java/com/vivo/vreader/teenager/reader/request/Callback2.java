package com.vivo.vreader.teenager.reader.request;

/**
 * onFailure has an empty default, so implementers may handle only results.
 */
public interface Callback2<T, R> {
    default void onFailure(R message, int prompt) {
    }

    void onResult(T result);
}
