/*
 * Reports a buffering speed first to each view listener in the dispatcher's set and then to the
 * player listener, if one is set.
 */
package com.vivo.playersdk.player.base;

public class BufferingSpeedTask implements Runnable {
    public final PlayerDispatcher player;
    public final long speed;

    public BufferingSpeedTask(PlayerDispatcher player, long speed) {
        this.player = player;
        this.speed = speed;
    }

    @Override
    public void run() {
        for (IPlayerViewListener listener : this.player.viewListeners) {
            listener.onBufferingSpeedUpdate(this.speed);
        }

        // The listener is read once into a local, so the null check and the call use the same
        // reference even if another task clears the field meanwhile.
        IPlayerListener playerListener = this.player.playerListener;
        if (playerListener != null) {
            playerListener.onBufferingSpeedUpdate(this.speed);
        }

    }
}
