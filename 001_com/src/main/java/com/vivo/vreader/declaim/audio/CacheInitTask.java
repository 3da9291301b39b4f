/*
 * Sets up the shared cache state of a DeclaimDataProxy once. While serverInfo is null it makes
 * sure the audio cache folder exists, stores its absolute path in serverInfo as a SentenceChunk,
 * and passes that to a new PlayerInitTask.
 */
package com.vivo.vreader.declaim.audio;

import java.io.File;

/**
 * 本地缓存的初始化任务
 */
public class CacheInitTask implements Runnable {

    public final DeclaimDataProxy player;

    public CacheInitTask(DeclaimDataProxy declaimDataProxy) {
        this.player = declaimDataProxy;
    }

    @Override
    public void run() {
        if (player.serverInfo == null) {
            String path = DeclaimDataProxy.audioCachePath;
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            player.serverInfo = new SentenceChunk(folder.getAbsolutePath());
            new PlayerInitTask(player.serverInfo);
        }
    }
}
