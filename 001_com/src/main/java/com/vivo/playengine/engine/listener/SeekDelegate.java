package com.vivo.playengine.engine.listener;

import com.vivo.playersdk.player.UnitedPlayer;

/** Lets the owner carry out seeks on the player itself. */
public interface SeekDelegate {
    void handleSeek(UnitedPlayer player, long position);
}
