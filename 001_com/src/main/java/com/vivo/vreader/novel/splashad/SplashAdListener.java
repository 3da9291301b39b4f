/*
 * Callbacks from the splash ad flow to the launch screen; onError and setAdOvertime do nothing
 * unless overridden.
 */
package com.vivo.vreader.novel.splashad;

public interface SplashAdListener {
    boolean isAdReady();

    void onCallback(int code);

    default void onError(int code) {
    }

    default void setAdOvertime(long overtime) {
    }
}
