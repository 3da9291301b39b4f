/*
 * Reads the format string for one track, chosen by track type and track index, from the async
 * engine's player and returns it from call.
 */
package com.vivo.playengine.engine;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playersdk.player.UnitedPlayer;

import java.util.concurrent.Callable;

/**
 * 在子线程获取媒体流格式字符串
 *
 * @param trackType  音视频轨道类型
 * @param trackIndex 流索引
 * @return 媒体流的信息
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class MediaFormatCallable implements Callable {

    public final VivoVideoEngineAsync engine;
    public final int trackType;
    public final int trackIndex;

    public MediaFormatCallable(VivoVideoEngineAsync engine, int trackType, int trackIndex) {
        super();
        this.engine = engine;
        this.trackType = trackType;
        this.trackIndex = trackIndex;
    }

    @Override
    public final Object call() {
        VivoVideoEngineAsync engine = this.engine;
        int trackType = this.trackType;
        int trackIndex = this.trackIndex;
        // Without a player, or when the query throws (the exception is logged), call falls through
        // and returns an empty string instead of throwing.
        try {
            UnitedPlayer mPlayerImpl = engine.mPlayerImpl;
            if (mPlayerImpl != null) {
                // The player's own result is returned as is.
                return mPlayerImpl.getMediaFormat(trackType, trackIndex);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return "";
    }
}
