/*
 * Forwards every network event code and extra map to the engine's network-event handler and
 * returns true to mark the event handled.
 */
package com.vivo.playengine.engine;

import com.vivo.playersdk.player.base.IMediaPlayer;

import java.util.Map;

public final class NetworkEventListener implements IMediaPlayer.OnNetworkEventListener {

    public final VivoVideoEngine engine;

    public NetworkEventListener(VivoVideoEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final boolean onNetworkEvent(int what, Map extra) {
        this.engine.onNetworkEvent(what, extra);
        return true;
    }
}
