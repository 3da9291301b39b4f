/*
 * Tells one view listener that the player was released; the listener must be non-null.
 */
package com.vivo.playersdk.player.base;

public class ViewReleasedTask implements Runnable {
    public final IPlayerViewListener listener;

    public ViewReleasedTask(PlayerDispatcher player, IPlayerViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        this.listener.onReleased();
    }
}
