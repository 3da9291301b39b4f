/*
 * Stores fetched text on a single chapter when the text is non-empty. Empty or null text leaves
 * the chapter unchanged and is reported to no one.
 */
package com.vivo.vreader.novel.listen.manager;

import android.text.TextUtils;

import com.vivo.vreader.novel.listen.data.ListenChapterInfo;

public final class SingleChapterContentCallback implements ChapterContentListener {
    public final ListenChapterInfo chapterInfo;

    public SingleChapterContentCallback(ListenChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    @Override
    public void onContentLoaded(String content) {
        if (!TextUtils.isEmpty(content)) {
            chapterInfo.setContent(content);
        }
    }
}
