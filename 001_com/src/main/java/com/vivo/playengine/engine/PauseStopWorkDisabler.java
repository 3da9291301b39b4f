/*
 * A Runnable that, when run, switches off the stop-work-when-pause setting on the given player's
 * underlying implementation.
 */
package com.vivo.playengine.engine;

import com.vivo.playersdk.player.UnitedPlayer;

public final class PauseStopWorkDisabler implements Runnable {
    public final UnitedPlayer player;

    public PauseStopWorkDisabler(UnitedPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        this.player.getPlayerImpl().setStopWorkWhenPause(false);
    }
}
