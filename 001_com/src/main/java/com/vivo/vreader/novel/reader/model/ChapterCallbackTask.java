/*
 * Runnable that tells the content listener of the owner's task that a chapter was removed, passing
 * the chapter's order. A null listener makes the run a no-op, while a null owner or chapter throws
 * NullPointerException.
 */
package com.vivo.vreader.novel.reader.model;

import com.vivo.vreader.novel.reader.page.TextChapter;

public final class ChapterCallbackTask implements Runnable {
    public final ChapterRequestCallback owner;
    public final TextChapter pageItem;

    public ChapterCallbackTask(ChapterRequestCallback owner, TextChapter pageItem) {
        this.owner = owner;
        this.pageItem = pageItem;
    }

    @Override
    public final void run() {
        ChapterRequestCallback token;
        TextChapter page;

        token = this.owner;
        page = this.pageItem;
        ReaderListeners.ContentLoadListener chapterListener = token.task.listener;
        if (chapterListener != null) {
            chapterListener.onChapterRemoved(page.order);
        }
    }
}
