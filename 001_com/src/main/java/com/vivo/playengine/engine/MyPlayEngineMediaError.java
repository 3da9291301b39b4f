package com.vivo.playengine.engine;

import com.vivo.playersdk.player.base.IMediaPlayer;

import java.util.Map;

/**
 * Hands the player's errors to the engine, which records them for the live report.
 */
public class MyPlayEngineMediaError implements IMediaPlayer.OnErrorListener {
    private final VivoVideoEngine engine;

    public MyPlayEngineMediaError(VivoVideoEngine engine) {
        this.engine = engine;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int type, int errorCode, Map<String, Object> args) {
        return engine.onPlayerError(mp, type, errorCode, args);
    }
}
