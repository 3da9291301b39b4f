/*
 * Installs a player listener, replacing any earlier one; passing null removes it.
 * ClearListenerTask undoes this only while the listener stays installed.
 */
package com.vivo.playersdk.player.base;

public class SetListenerTask implements Runnable {
    public final PlayerDispatcher player;
    public final IPlayerListener listener;

    public SetListenerTask(PlayerDispatcher player, IPlayerListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void run() {
        this.player.playerListener = this.listener;
    }
}
