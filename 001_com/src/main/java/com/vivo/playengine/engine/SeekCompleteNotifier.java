/*
 * A Runnable that, when run, calls the listener's onSeekComplete with the engine's player wrapper,
 * so the notification happens on whichever thread executes it.
 */
package com.vivo.playengine.engine;

import com.vivo.playengine.engine.listener.OnPlayerSeekCompleteListener;

public final class SeekCompleteNotifier implements Runnable {
    public final VivoVideoEngineAsync engine;
    public final OnPlayerSeekCompleteListener listener;

    public SeekCompleteNotifier(VivoVideoEngineAsync engine, OnPlayerSeekCompleteListener listener) {
        this.engine = engine;
        this.listener = listener;
    }

    @Override
    public final void run() {
        RealPlayer vivoVideoEngineAsync = this.engine;
        OnPlayerSeekCompleteListener onPlayerSeekCompleteListener = this.listener;
        // The wrapper is read here at run time, not when the notifier is built.
        onPlayerSeekCompleteListener.onSeekComplete(vivoVideoEngineAsync.mPlayerWrapper);
    }
}
