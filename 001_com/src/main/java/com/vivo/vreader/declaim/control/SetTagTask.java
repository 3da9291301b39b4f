/*
 * Runnable that sends message code 13 to the manager's player, with the tag captured at
 * construction carried as the message object.
 */
package com.vivo.vreader.declaim.control;

import android.os.Message;

/**
* 播放引擎设置tag
*/
public class SetTagTask implements Runnable {

    public final DeclaimManager manager;
    public final String tag;

    public SetTagTask(DeclaimManager declaimManager, String tag) {
        this.manager = declaimManager;
        this.tag = tag;
    }

    @Override
    public void run() {
        Message msg = manager.player.handler.obtainMessage(13);
        msg.obj = tag;
        manager.player.sendMessage(msg);
    }
}
