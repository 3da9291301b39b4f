/*
 * A task that switches video track playback on or off on the async engine's player when it runs.
 */
package com.vivo.playengine.engine;

import com.vivo.playersdk.player.UnitedPlayer;

/**
 * Set whether to play video in a child thread
 *
 * @param enabled Whether to play video
 */
@SuppressWarnings({ "unused", "WeakerAccess" })
public final class VideoTrackEnabledTask implements CancelableRunnable {

    public final VivoVideoEngineAsync engine;
    public final boolean enabled;

    public VideoTrackEnabledTask(VivoVideoEngineAsync engine, boolean enabled) {
        super();
        this.engine = engine;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        VivoVideoEngineAsync engine = this.engine;
        boolean enabled = this.enabled;
        UnitedPlayer mPlayerImpl = engine.mPlayerImpl;
        // With no player at run time the flag is dropped, and exceptions from the player are not
        // caught here.
        if (mPlayerImpl != null) {
            mPlayerImpl.setVideoTrackEnabled(enabled);
        }
    }
}
