/*
 * Builds a map of sound-track names for one track type by running the async engine's player's
 * track map through the sound-track name helper, returning it from call.
 */
package com.vivo.playengine.engine;

import com.vivo.playengine.engine.util.SoundtrackUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playersdk.player.UnitedPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 在子线程中获取音轨名称
 *
 * @param trackType  音视频轨道类型
 * @return 播放音轨名称Map
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class SoundtrackNameCallable implements Callable {

    public final VivoVideoEngineAsync engine;
    public final int trackType;

    public SoundtrackNameCallable(VivoVideoEngineAsync engine, int trackType) {
        super();
        this.engine = engine;
        this.trackType = trackType;
    }

    @Override
    public final Object call() {
        VivoVideoEngineAsync engine = this.engine;
        int trackType = this.trackType;
        // Starting with an empty map means a missing player, a null or empty track map, or an
        // exception all return an empty map rather than null.
        Map<Integer, String> map = new HashMap<>();
        try {
            UnitedPlayer mPlayerImpl = engine.mPlayerImpl;
            // The track map is queried anew for the null check, the size check and the conversion.
            if (mPlayerImpl != null && mPlayerImpl.getMediaTrackMap(trackType) != null
                    && engine.mPlayerImpl.getMediaTrackMap(trackType).size() > 0) {
                map = SoundtrackUtils.soundTrackName(engine.mPlayerImpl.getMediaTrackMap(trackType));
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return map;
    }
}
