/*
 * Runnable that sends message code 14, obtained from the player's handler, to the manager's
 * player; manager.player must be non-null.
 */
package com.vivo.vreader.declaim.control;

/**
* 恢复朗读
*/
public class ResumeTask implements Runnable {

    public final DeclaimManager manager;

    public ResumeTask(DeclaimManager declaimManager) {
        this.manager = declaimManager;
    }

    @Override
    public void run() {
        manager.player.sendMessage(manager.player.handler.obtainMessage(14));
    }
}
