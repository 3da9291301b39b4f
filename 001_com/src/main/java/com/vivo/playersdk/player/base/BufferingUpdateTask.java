/*
 * Forwards a buffering percentage to the player listener alone. View listeners are not notified
 * here, and nothing happens when no player listener is set.
 */
package com.vivo.playersdk.player.base;

public class BufferingUpdateTask implements Runnable {
    public final PlayerDispatcher player;
    public final int percent;

    public BufferingUpdateTask(PlayerDispatcher player, int percent) {
        this.player = player;
        this.percent = percent;
    }

    @Override
    public void run() {
        IPlayerListener playerListener = this.player.playerListener;
        if (playerListener != null) {
            playerListener.onBufferingUpdate(this.percent);
        }

    }
}
