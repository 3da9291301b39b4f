/*
 * A task that tells the async engine's player which track index to use for a given track type when
 * it runs.
 */
package com.vivo.playengine.engine;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playersdk.player.UnitedPlayer;

/**
 * 在子线程设置播放器选择的音视频流索引
 *
 * @param trackType  音频或视频轨道类型
 * @param trackIndex 音视频流索引
 */
@SuppressWarnings("Unused")
public final class SelectMediaTrackTask implements CancelableRunnable {

    public final VivoVideoEngineAsync engine;
    public final int trackType;
    public final int trackIndex;

    public SelectMediaTrackTask(VivoVideoEngineAsync engine, int trackType, int trackIndex) {
        super();
        this.engine = engine;
        this.trackType = trackType;
        this.trackIndex = trackIndex;
    }

    @Override
    public final void run() {
        VivoVideoEngineAsync engine = this.engine;
        int trackType = this.trackType;
        int trackIndex = this.trackIndex;
        // The player is fetched at run time; with none the selection is skipped, and an exception
        // from the player is logged rather than thrown, so a failed selection leaves no trace
        // beyond the log.
        try {
            UnitedPlayer mPlayerImpl = engine.mPlayerImpl;
            if (mPlayerImpl != null) {
                mPlayerImpl.selectMediaTrack(trackType, trackIndex);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }
}
