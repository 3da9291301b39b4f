/*
 * Saves listening progress for one chapter. ListenManager builds the record for the chapter and
 * supplies the current book id, and ListenDataManager.updateProgress stores them with false as the
 * last argument. When no book is being listened to, the shelf book passed along is null rather
 * than causing an exception.
 */
package com.vivo.vreader.novel.listen.manager;

import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;

import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;

public class ChapterSaveTask implements Runnable {
    public final ListenManager manager;
    public final ListenChapterInfo chapterInfo;

    public ChapterSaveTask(ListenManager manager, ListenChapterInfo chapterInfo) {
        this.manager = manager;
        this.chapterInfo = chapterInfo;
    }

    @Override
    public void run() {
        String bookId = manager.getCurrentBookId();
        BookRecord record = manager.buildBookRecord(chapterInfo);
        ListenBookInfo bookInfo = manager.currentBook;
        ShelfBook shelfBook = bookInfo == null ? null : bookInfo.book;
        ListenDataManager.updateProgress(bookId, record, shelfBook, false);
    }
}
