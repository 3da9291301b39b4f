/*
 * Passes each network event code and its info map straight to the async engine's network-event
 * handler, always returning true to mark the event handled.
 */
package com.vivo.playengine.engine;

import com.vivo.playersdk.player.base.IMediaPlayer;

import java.util.Map;

public final class AsyncNetworkEventListener implements IMediaPlayer.OnNetworkEventListener {

    public final VivoVideoEngineAsync engine;

    public AsyncNetworkEventListener(VivoVideoEngineAsync engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final boolean onNetworkEvent(int event, Map errorInfo) {
        engine.onNetworkEvent(event, errorInfo);
        return true;
    }
}
