/*
 * A Runnable that, when run, switches on the stop-work-when-pause setting on the given player's
 * underlying implementation; PauseStopWorkDisabler does the reverse.
 */
package com.vivo.playengine.engine;

import com.vivo.playersdk.player.UnitedPlayer;

public final class PauseStopWorkEnabler implements Runnable {
    public final UnitedPlayer player;

    public PauseStopWorkEnabler(UnitedPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        this.player.getPlayerImpl().setStopWorkWhenPause(true);
    }
}
