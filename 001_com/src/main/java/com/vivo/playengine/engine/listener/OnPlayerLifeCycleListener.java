package com.vivo.playengine.engine.listener;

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
