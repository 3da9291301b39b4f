package com.vivo.vreader.novel.listen.manager;

import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;

import android.text.TextUtils;

import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;

public final class ChapterContentFetchTask implements Runnable {
    public final ListenManager manager;
    public final ListenChapterInfo chapterInfo;
    public final int index;

    public ChapterContentFetchTask(ListenManager manager, ListenChapterInfo chapterInfo, int index) {
        this.manager = manager;
        this.chapterInfo = chapterInfo;
        this.index = index;
    }

    /**
     * Loads content only when the chapter has none. Otherwise it reports the chapter ready at once
     * with the same index.
     */
    @Override
    public void run() {
        if (TextUtils.isEmpty(chapterInfo.getContent())) {
            // A current book must be set whenever content is missing.
            ListenBookInfo bookInfo = manager.currentBook;
            ListenDataManager.loadChapterContent(bookInfo.book.bookId,  bookInfo.book.cpBookId, bookInfo.book.fromSource,
                    ListenDataManager.toTextChapter(chapterInfo),
                    new ChapterFetchCallback(manager, chapterInfo, index));
        } else {
            manager.onChapterContentReady(chapterInfo, index);
        }
    }
}
