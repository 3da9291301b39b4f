/*
 * Routes each player error, with its model, error code and info map, to the async engine's
 * live-error handler and always returns true so the error counts as handled.
 */
package com.vivo.playengine.engine;

import com.vivo.playersdk.player.base.IMediaPlayer;

import java.util.Map;

public final class AsyncErrorListener implements IMediaPlayer.OnErrorListener {

    public final VivoVideoEngineAsync engine;

    public AsyncErrorListener(VivoVideoEngineAsync engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final boolean onError(IMediaPlayer player, int model, int error, Map errorInfo) {
        engine.handleLiveError(player, model, error, errorInfo);
        return true;
    }
}
