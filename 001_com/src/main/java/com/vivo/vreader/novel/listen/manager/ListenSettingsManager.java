/*
 * Stores listening settings in ListenBookConfigHelper's configSp and pushes them to the declaim
 * engine. Speed goes to the player directly when DeclaimManager is ready. A volume mode change is
 * sent as a message, and when a chapter is being listened to, that chapter is reloaded so it is
 * read again.
 */
package com.vivo.vreader.novel.listen.manager;

import android.os.Bundle;
import android.os.Message;

import com.vivo.vreader.declaim.audio.DeclaimDataProxy;
import com.vivo.vreader.declaim.control.DeclaimManager;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.listen.helper.ListenBookConfigHelper;

public class ListenSettingsManager {
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the constructed
     * instance visible to other threads.
     */
    public static volatile ListenSettingsManager instance;

    public static final ListenSettingsManager getInstance() {
        if (instance == null) {
            synchronized (ListenSettingsManager.class) {
                if (instance == null) {
                    instance = new ListenSettingsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取音量模式
     */
    public int getVolumeType(int defValue) {
        // defValue is passed to getInt as the fallback for the "volume_type" key.
        return ListenBookConfigHelper.getInstance().configSp.getInt("volume_type", defValue);
    }

    /**
     * 记录本地听书的语速，并同步给朗读引擎
     */
    public void setReadSpeed(float readSpeed) {
        // The speed is stored even when the engine is not ready, so it is kept while only the live
        // player update is skipped.
        ListenBookConfigHelper.getInstance().configSp.putFloat("read_speed", readSpeed);
        DeclaimManager declaimManager = DeclaimManager.getInstance();
        if (declaimManager.ready) {
            declaimManager.player.setSpeed(readSpeed);
        }
    }

    /**
     * 记录本地听书的音量模式，并同步给朗读引擎
     */
    public void setVolumeType(int volumeType) {
        // The engine is told only when initialized, through message 6 with volumeType in its
        // bundle; first, so that the chapter reloaded below is read in the new voice.
        DeclaimManager declaimManager = DeclaimManager.getInstance();
        if (declaimManager.ready) {
            DeclaimDataProxy dataProxy = declaimManager.player;
            Message message = Message.obtain();
            message.what = 6;
            Bundle bundle = new Bundle();
            bundle.putInt("volumeType", volumeType);
            message.setData(bundle);
            dataProxy.sendMessage(message);
        }
        // volume_type is written in both branches; with a current chapter it is written before
        // loadChapter reloads that chapter at its own index.
        ListenChapterInfo chapterInfo = ListenManager.getInstance().getCurrentChapter();
        if (chapterInfo != null) {
            ListenBookConfigHelper.getInstance().configSp.putInt("volume_type", volumeType);
            ListenManager.getInstance().loadChapter(chapterInfo, chapterInfo.getIndex(), null);
        } else {
            ListenBookConfigHelper.getInstance().configSp.putInt("volume_type", volumeType);
        }
    }
}
