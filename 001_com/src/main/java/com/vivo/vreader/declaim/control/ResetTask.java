/*
 * Runnable that sends message code 7, obtained from the player's handler, to the manager's player;
 * manager.player must be set.
 */
package com.vivo.vreader.declaim.control;

public class ResetTask implements Runnable {
    public final DeclaimManager manager;

    public ResetTask(DeclaimManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.player.sendMessage(manager.player.handler.obtainMessage(7));
    }
}
