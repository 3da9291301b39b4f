/*
 * Asks the async engine's player which track index is currently selected for a track type and
 * returns it from call.
 */
package com.vivo.playengine.engine;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playersdk.player.UnitedPlayer;

import java.util.concurrent.Callable;

/**
 * 在子线程获取已设置的音视频流索引
 *
 * @param trackType 音视频流轨道类型
 * @return 音视频流索引
 */
@SuppressWarnings({ "unused", "WeakerAccess" })
public final class SelectedMediaTrackCallable implements Callable {

    public final VivoVideoEngineAsync engine;
    public final int trackType;

    public SelectedMediaTrackCallable(VivoVideoEngineAsync engine, int trackType) {
        super();
        this.engine = engine;
        this.trackType = trackType;
    }

    @Override
    public final Object call() {
        VivoVideoEngineAsync engine = this.engine;
        int trackType = this.trackType;
        try {
            UnitedPlayer mPlayerImpl = engine.mPlayerImpl;
            if (mPlayerImpl != null) {
                return mPlayerImpl.getSelectedMediaTrack(trackType);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        // Reached when there is no player or the query threw; 0 is returned boxed as an Integer,
        // which a caller cannot tell apart from a real selection of index 0.
        return 0;
    }
}
