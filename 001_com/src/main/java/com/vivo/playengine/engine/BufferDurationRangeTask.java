/*
 * A task that applies a minimum and a maximum buffer duration to the async engine's player when it
 * runs.
 */
package com.vivo.playengine.engine;

import com.vivo.playersdk.player.UnitedPlayer;

/**
 * Set the buffer duration range of the player.
 *
 * @param minBufferDuration Minimum buffer duration
 * @param maxBufferDuration Maximum buffer duration
 */
public final class BufferDurationRangeTask implements CancelableRunnable {

    public final VivoVideoEngineAsync engine;
    public final int minDuration;
    public final int maxDuration;

    public BufferDurationRangeTask(VivoVideoEngineAsync engine, int minBufferDuration, int maxBufferDuration) {
        super();
        this.engine = engine;
        this.minDuration = minBufferDuration;
        this.maxDuration = maxBufferDuration;
    }

    @Override
    public final void run() {
        VivoVideoEngineAsync engine = this.engine;
        int minDuration = this.minDuration;
        int maxDuration = this.maxDuration;
        // The player is read from the engine at run time, not at construction, so the task acts on
        // whatever player exists then; if there is none, the range is dropped without a log.
        UnitedPlayer mPlayerImpl = engine.mPlayerImpl;
        if (mPlayerImpl != null) {
            mPlayerImpl.setBufferDurationRange(minDuration, maxDuration);
        }
    }
}
