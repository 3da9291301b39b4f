/*
 * Sends each player error, with its model, error code and info map, to the engine's player-error
 * handler and always returns true so the error counts as handled.
 */
package com.vivo.playengine.engine;

import com.vivo.playersdk.player.base.IMediaPlayer;

import java.util.Map;

public final class VivoVideoEngineErrorListener implements IMediaPlayer.OnErrorListener {

    public final VivoVideoEngine engine;

    public VivoVideoEngineErrorListener(VivoVideoEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final boolean onError(IMediaPlayer player, int model, int error, Map errorInfo) {
        engine.onPlayerError(player, model, error, errorInfo);
        return true;
    }
}
