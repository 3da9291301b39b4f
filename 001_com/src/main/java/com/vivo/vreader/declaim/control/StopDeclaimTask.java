/*
 * Runnable that logs the item and sends message code 3, obtained from the player's handler, to the
 * manager's player; the item is used only in the log line.
 */
package com.vivo.vreader.declaim.control;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.declaim.data.DeclaimItem;

/**
* 停止朗读
*/
public class StopDeclaimTask implements Runnable {

    public final DeclaimManager manager;
    public final DeclaimItem item;

    public StopDeclaimTask(DeclaimManager declaimManager, DeclaimItem item) {
        this.manager = declaimManager;
        this.item = item;
    }

    @Override
    public void run() {
        VivoLog.i("DeclaimManager", "stop declaim => " + item);
        manager.player.sendMessage(manager.player.handler.obtainMessage(3));
    }
}
