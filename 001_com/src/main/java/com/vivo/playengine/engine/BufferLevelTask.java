/*
 * A task that passes a buffer level and a buffer flag to the async engine's player when it runs.
 */
package com.vivo.playengine.engine;

import com.vivo.playersdk.player.UnitedPlayer;

/**
 * 设置播放流的缓冲等级
 * @param bufferLevel 缓冲等级值
 * @param bufferFlag 缓冲标志
 */
@SuppressWarnings({"Unused", "WeakerAccess"})
public final class BufferLevelTask implements CancelableRunnable {

    public final VivoVideoEngineAsync engine;
    public final int bufferLevel;
    public final int bufferFlag;

    public BufferLevelTask(VivoVideoEngineAsync engine, int bufferLevel, int bufferFlag) {
        super();
        this.engine = engine;
        this.bufferLevel = bufferLevel;
        this.bufferFlag = bufferFlag;
    }

    @Override
    public final void run() {
        VivoVideoEngineAsync engine = this.engine;
        int bufferLevel = this.bufferLevel;
        int bufferFlag = this.bufferFlag;
        UnitedPlayer mPlayerImpl = engine.mPlayerImpl;
        // With no player on the engine at run time, both values are discarded with no log or
        // retry, and nothing is kept for a later player.
        if (mPlayerImpl != null) {
            mPlayerImpl.setBufferLevel(bufferLevel, bufferFlag);
        }
    }
}
