/*
 * Returns from call how many tracks of the given type the async engine's player reports, boxed as
 * an Integer.
 */
package com.vivo.playengine.engine;

import com.vivo.playersdk.player.UnitedPlayer;

import java.util.concurrent.Callable;

public final class MediaTrackCountCallable implements Callable {

    public final VivoVideoEngineAsync engine;
    public final int trackType;

    public MediaTrackCountCallable(VivoVideoEngineAsync engine, int trackType) {
        super();
        this.engine = engine;
        this.trackType = trackType;
    }

    @Override
    public final Object call() {
        VivoVideoEngineAsync engine = this.engine;
        int trackType = this.trackType;
        UnitedPlayer mPlayerImpl = engine.mPlayerImpl;
        // A missing player yields a count of 0; exceptions from the player query are not caught
        // and reach whoever runs call.
        return mPlayerImpl == null ? Integer.valueOf(0) : Integer.valueOf(mPlayerImpl.getMediaTrackCount(trackType));
    }
}
