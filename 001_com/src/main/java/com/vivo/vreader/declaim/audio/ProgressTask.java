/*
 * Runnable reposted every 500 ms through ThreadManager that queries the player's position and
 * duration while it is playing, and stops rescheduling once the player reports completion.
 */
package com.vivo.vreader.declaim.audio;

import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.vreader.common.utils.ThreadManager;

/**
 * Runnable for updating progress
 */
public final class ProgressTask implements Runnable {
    public final AudioPlayer player;

    public ProgressTask(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {

        UnitedPlayer unitedPlayer = player.player;
        if (unitedPlayer != null && unitedPlayer.isPlaying()) {
            player.player.getCurrentPosition();
            if (player.player != null) {
                player.player.getDuration();
            }
        }

        // Reposts before checking completion, so on completion the run just posted is removed
        // again by removeProgressTask.
        ThreadManager.getInstance().postDelayed(player.progressTask, 500);

        if (player.completed)
            player.removeProgressTask();
    }

};
