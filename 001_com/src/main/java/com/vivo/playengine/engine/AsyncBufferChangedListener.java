/*
 * Adapts the player's buffer-change callback to the async engine: each buffer-level change, with
 * the reporting player, goes to the engine's water-level handler, and the event is always reported
 * handled.
 */
package com.vivo.playengine.engine;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.base.IMediaPlayer;

public final class AsyncBufferChangedListener implements IMediaPlayer.OnBufferChangedListener {

    public final VivoVideoEngineAsync engine;

    public AsyncBufferChangedListener(VivoVideoEngineAsync engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final boolean onBufferLevelChanged(IMediaPlayer mp, Constants.BufferLevelState state) {
        this.engine.onWaterBufferLevelChanged(mp, state);
        return true;
    }
}
