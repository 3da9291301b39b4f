/*
 * A task that sets the left and right channel volume on the async engine's player when it runs.
 */
package com.vivo.playengine.engine;

import com.vivo.playersdk.player.UnitedPlayer;

/**
 * Set the volume in the child thread
 *
 * @param leftVolume Left volume
 * @param rightVolume Right volume
 */
@SuppressWarnings({ "Unused", "WeakerAccess" })
public final class VolumeTask implements CancelableRunnable {

    public final VivoVideoEngineAsync engine;
    public final float leftVolume;
    public final float rightVolume;

    public VolumeTask(VivoVideoEngineAsync engine, float leftVolume, float rightVolume) {
        super();
        this.engine = engine;
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    @Override
    public final void run() {
        VivoVideoEngineAsync engine = this.engine;
        float leftVolume = this.leftVolume;
        float rightVolume = this.rightVolume;
        UnitedPlayer mPlayerImpl = engine.mPlayerImpl;
        // The player is read when the task runs; if the engine has none, the volume pair is
        // discarded, and nothing here clamps or checks the float values before passing them on.
        if (mPlayerImpl != null) {
            mPlayerImpl.updateVolume(leftVolume, rightVolume);
        }
    }
}
