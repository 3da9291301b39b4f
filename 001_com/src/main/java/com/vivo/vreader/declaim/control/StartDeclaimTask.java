/*
 * Runnable that starts playback of an item at a paragraph by sending the player two messages. Code
 * 1 carries the item, and code 4 carries the paragraph index.
 */
package com.vivo.vreader.declaim.control;

import android.os.Bundle;
import android.os.Message;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.declaim.data.DeclaimItem;

/**
 * 开始朗读
 */
public class StartDeclaimTask implements Runnable {

    public final DeclaimManager manager;
    public final DeclaimItem item;
    public final int paraIndex;

    public StartDeclaimTask(DeclaimManager declaimManager, DeclaimItem item, int paraIndex) {
        this.manager = declaimManager;
        this.item = item;
        this.paraIndex = paraIndex;
    }

    @Override
    public void run() {
        VivoLog.i("DeclaimManager", "start declaim => " + item);

        // 播放对象初始化
        Message initMsg = Message.obtain();
        initMsg.what = 1;
        initMsg.obj = item;
        // The item message is sent before the seek message, so the seek is queued after the item
        // is handed over.
        manager.player.sendMessage(initMsg);

        // 跳转到指定段落
        Message seekMsg = Message.obtain();
        seekMsg.what = 4;
        Bundle bundle = new Bundle();
        bundle.putInt("paraID", paraIndex);
        // The index is passed exactly as given, with no range check against item.getParagraphs(),
        // and adjusted is always false here.
        bundle.putBoolean("adjusted", false);
        seekMsg.setData(bundle);
        manager.player.sendMessage(seekMsg);
    }
}
