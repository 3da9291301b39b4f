/*
 * Delivers a chapter and its index to every declaim listener registered with the ListenManager by
 * calling onPlayStart on each one, in the iteration order of manager.declaimListeners.
 */
package com.vivo.vreader.novel.listen.manager;

import com.vivo.vreader.declaim.audio.DeclaimListener;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;

public class ChapterPlayEndTask implements Runnable {
    public final ListenManager manager;
    public final ListenChapterInfo chapterInfo;
    public final int index;

    public ChapterPlayEndTask(ListenManager manager, ListenChapterInfo chapterInfo, int index) {
        this.manager = manager;
        this.chapterInfo = chapterInfo;
        this.index = index;
    }

    @Override
    public void run() {
        for (DeclaimListener<ListenChapterInfo> listener : manager.declaimListeners) {
            listener.onPlayStart(chapterInfo,index);
        }
    }
}
