/*
 * Runnable that sends message code 2, obtained from the player's handler, to the manager's player;
 * manager.player must be set.
 */
package com.vivo.vreader.declaim.control;

/**
* 暂停朗读
*/
public class PauseTask implements Runnable {

    public final DeclaimManager manager;

    public PauseTask(DeclaimManager declaimManager) {
        this.manager = declaimManager;
    }

    @Override
    public void run() {
        // 暂停播放
        manager.player.sendMessage(manager.player.handler.obtainMessage(2));
    }
}
