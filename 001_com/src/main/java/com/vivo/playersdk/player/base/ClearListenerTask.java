/*
 * Detaches a player listener, but only while it is still the installed one, so a clear run after a
 * newer SetListenerTask leaves the newer listener in place.
 */
package com.vivo.playersdk.player.base;

public class ClearListenerTask implements Runnable {
    public final PlayerDispatcher player;
    public final IPlayerListener listener;

    public ClearListenerTask(PlayerDispatcher player, IPlayerListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Identity comparison, not equals.
        if (this.listener == this.player.playerListener) {
            this.player.playerListener = null;
        }

    }
}
