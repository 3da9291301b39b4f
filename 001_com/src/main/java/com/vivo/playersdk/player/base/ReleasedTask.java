/*
 * Tells the player listener, if one is set, that the player was released; view listeners have
 * their own ViewReleasedTask.
 */
package com.vivo.playersdk.player.base;

public class ReleasedTask implements Runnable {
    public final PlayerDispatcher player;

    public ReleasedTask(PlayerDispatcher player) {
        this.player = player;
    }

    @Override
    public void run() {

        IPlayerListener playerListener = this.player.playerListener;
        if (playerListener != null) {
            playerListener.onReleased();
        }

    }
}
