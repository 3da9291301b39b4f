package com.vivo.playengine.engine.listener;

import com.vivo.playengine.model.IPlayModel;

import com.vivo.playengine.model.CatonFrameInfo;
import com.vivo.playengine.model.FirstFrameInfo;

/**
 * The stages of one playback. isFlowControl tells whether the owner limits downloading (null:
 * no opinion).
 */
public interface OnPlayerLifeCycleListener {
    default Boolean isFlowControl() {
        return null;
    }

    /** Called when playback starts; first tells whether it is the play's first start. */
    default void onStarting(boolean first) {
    }

    /** Whether the model is a live stream watched in a low-latency (downcast) mode. */
    default boolean isDowncastLive(IPlayModel model) {
        return false;
    }

    void onIdle();

    void onPreparing();

    void onPrepared();

    void onStarted();

    void onPaused();

    void onStopped();

    void onCompleted();

    void onReleased();

    void onFirstFrame(FirstFrameInfo info);

    void onCarton(CatonFrameInfo info);
}
