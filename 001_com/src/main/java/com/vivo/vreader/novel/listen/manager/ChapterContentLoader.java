/*
 * Runs on a background thread after the chapter list arrives and chooses the chapter and start
 * position from the read record. For most records the book is posted to the main thread through
 * ListenBookLoadTask. A type 0 record whose word offset is longer than the title instead has the
 * chapter text fetched, and ChapterContentCallback then converts the offset and reports the book
 * itself.
 */
package com.vivo.vreader.novel.listen.manager;

import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.reader.page.TextChapter;

/**
 * 内容加载任务
 */
public final class ChapterContentLoader implements Runnable {
    public final ListenCallback callback;
    public final ListenBookInfo listenBookInfo;
    public final BookRecord readRecord;

    public ChapterContentLoader(ListenBookInfo listenBookInfo, BookRecord readRecord, ListenCallback callback) {
        this.listenBookInfo = listenBookInfo;
        this.readRecord = readRecord;
        this.callback = callback;
    }

    @Override
    public void run() {
        BookRecord record = this.readRecord;

        VivoLog.info("NOVEL_ListenDataManager", "loadContent, record:" + record);
        int startOffset = 0;
        int lineNum = 0;
        // With no record, chapter order 1 is looked up.
        int chapterOrder = 1;
        if (record != null) {
            chapterOrder = record.chapterOrder;
        }

        ListenChapterInfo current = null;
        for (ListenChapterInfo chapter : listenBookInfo.allListenChapterInfo) {
            if (chapter.getChapterOrder() == chapterOrder) {
                current = chapter;
                break;
            }
        }
        // Falls back to the first chapter when the order is not in the list; ChapterListCallback
        // starts this task only with a non-empty list.
        if (current == null) {
            current = listenBookInfo.allListenChapterInfo.get(0);
        }
        this.listenBookInfo.listenChapterInfo = current;
        if (record != null && record.type == 0) {
            startOffset = record.wordOffset;
            if (record.wordOffset != 0 && record.wordOffset > current.getTitle().length()) {
                startOffset = startOffset - current.getTitle().length();
                pullContent(record, startOffset);
                return;
            }
        } else if (record != null && record.type == 1) {
            lineNum = record.lineNum;
        } else if (record != null && record.type == 2) {
            // 如果是在听记录就定位到当前位置
            listenBookInfo.position = record.listenPosition;
        }
        listenBookInfo.lineNum = lineNum;
        ThreadManager.getInstance().postToMainThread(new ListenBookLoadTask(callback, listenBookInfo));
    }

    private void pullContent(BookRecord record, int count) {
        TextChapter textChapter = ListenDataManager.toTextChapter(listenBookInfo.listenChapterInfo);
        ShelfBook targetBook = this.listenBookInfo.book;

        // 拉取章节内容后再按字数偏移计算行号
        ListenDataManager.loadChapterContent(targetBook.bookId, targetBook.cpBookId,
                targetBook.fromSource, textChapter,
                new ChapterContentCallback(callback, listenBookInfo, record, count));
    }
}
