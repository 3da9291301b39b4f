/*
 * Hands each buffer-level change from the player, together with the reporting player, to the
 * non-async engine's buffer-level handler and always returns true so the event counts as handled.
 */
package com.vivo.playengine.engine;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.base.IMediaPlayer;

public final class BufferChangedListener implements IMediaPlayer.OnBufferChangedListener {

    public final VivoVideoEngine engine;

    public BufferChangedListener(VivoVideoEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final boolean onBufferLevelChanged(IMediaPlayer mp, Constants.BufferLevelState state) {
        engine.onBufferLevelChanged(mp, state);
        return true;
    }
}
