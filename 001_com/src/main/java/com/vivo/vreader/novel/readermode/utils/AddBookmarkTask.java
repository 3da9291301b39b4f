/*
 * Carries a bookmark's fields to whichever thread runs it, where run asks NovelBookmarkManager to
 * store them and passes the boolean result to the callback. Nothing is posted to the main thread,
 * so the callback runs on the same thread as the task.
 */
package com.vivo.vreader.novel.readermode.utils;

import com.vivo.vreader.novel.novelbookmark.NovelBookmarkManager;
import com.vivo.vreader.novel.readermode.presenter.AddBookmarkCallback;

/** Bookmarks a reader-mode page (off the main thread) and tells the callback how it went. */
public class AddBookmarkTask implements Runnable {
    public final NovelBookmarkManager manager;
    public final String url;
    public final long pageId;
    public final String bookId;
    public final String chapterId;
    public final String title;
    public final String chapterTitle;
    public final AddBookmarkCallback callback;

    public AddBookmarkTask(NovelBookmarkManager manager, String url, long pageId, String bookId,
                           String chapterId, String title, String chapterTitle, AddBookmarkCallback callback) {
        this.manager = manager;
        this.url = url;
        this.pageId = pageId;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.title = title;
        this.chapterTitle = chapterTitle;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean added = manager.addBookmark(url, pageId, bookId, chapterId, title, chapterTitle);
        // A null callback is allowed; the bookmark is still added and the result is simply
        // dropped.
        if (callback != null) {
            callback.onResult(added);
        }
    }
}
