/*
 * Receives the chapter text fetched by ChapterContentFetchTask. Non-empty text is stored on the
 * chapter and passed to ListenManager.onChapterContentReady with the original index; empty or null
 * text sets the chapter's status to 300 instead.
 */
package com.vivo.vreader.novel.listen.manager;

import android.text.TextUtils;

import com.vivo.vreader.novel.listen.data.ListenChapterInfo;

public final class ChapterFetchCallback implements ChapterContentListener {
    public final ListenManager manager;
    public final ListenChapterInfo chapterInfo;
    public final int index;

    public ChapterFetchCallback(ListenManager manager, ListenChapterInfo chapterInfo, int index) {
        this.manager = manager;
        this.chapterInfo = chapterInfo;
        this.index = index;
    }

    @Override
    public void onContentLoaded(String content) {
        if (TextUtils.isEmpty(content)) {
            manager.updateChapterStatus(chapterInfo, 300);
        } else {
            chapterInfo.setContent(content);
            manager.onChapterContentReady(chapterInfo, index);
        }
    }
}
