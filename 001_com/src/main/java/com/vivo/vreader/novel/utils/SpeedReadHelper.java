/*
 * Chooses a book to offer from recent reading: first from reading history, then from the
 * bookshelf's most recently read book. Both searches use a time window and limits stored in
 * BookshelfSp. The two static finders return a candidate or null. The instance fields, filled by
 * SpeedReadLoadTask, hold the chosen history item or shelf book and its parsed BookRecord.
 * getBookFromHistory turns either one into a single ShelfBook.
 */
package com.vivo.vreader.novel.utils;

import android.text.TextUtils;

import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem;
import com.vivo.vreader.novel.ui.module.history.model.NovelHistoryModel;

import java.util.List;

/**
 * 听书帮助类
 */
public class SpeedReadHelper {
    /**
     * 是否已找到书籍
     */
    public boolean found;


    public BookHistoryItem historyBean;
    public ShelfBook book;
    public List<ListenChapterInfo> listenChapters;
    public BookRecord readerBookInfo;

    public boolean chaptersLoaded = true;

    public SpeedReadHelper() {
    }


    /**
     * Checks at most the first 7 history items. Records that are unparseable, finished or below
     * the limit are skipped. The first record older than the key_speed_read_days window (default
     * 172800000 ms, 48 hours) ends the search.
     */
    public static BookHistoryItem findSpeedReadHistory() {
        List<BookHistoryItem> allHistory = NovelHistoryModel.getInstance().getAllHistory();
        // 只取前面几条历史记录，不用遍历所有历史
        allHistory = allHistory.subList(0,
                Math.min(allHistory.size(), 7));
        if (GeneralUtils.isListEmpty(allHistory)) {
            return null;
        }
        for (BookHistoryItem item : allHistory) {
            BookRecord reader = BookRecord.parseJson(item.progressChapter);
            if (reader == null) {
                continue;
            }
            long time = TimeSource.INSTANCE.now() - item.updateTime;
            if (time < BookshelfSp.SP.getLong("key_speed_read_days", 172800000L)) {
                // 时长/章节
                if (!reader.isReadFinished) {
                    boolean conform = false;
                    // Condition 0 tests minutes read and condition 1 tests chapter order; any
                    // other value, including the default -1, never matches. Example: a
                    // lastReadDuration of 1,250,000 ms gives 20 minutes by integer division, which
                    // passes a limit of 20.
                    if (BookshelfSp.SP.getInt("key_speed_read_show_condition", -1) == 0) {
                        // 时长满足
                        if (reader.lastReadDuration / 60000 >= BookshelfSp.SP.getInt("key_speed_read_show_limit", -1)) {
                            conform = true;
                        }
                    } else if (BookshelfSp.SP.getInt("key_speed_read_show_condition", -1) == 1) {
                        // 章节满足
                        if (reader.chapterOrder >= BookshelfSp.SP.getInt("key_speed_read_show_limit", -1)) {
                            conform = true;
                        }
                    }
                    if (conform) {
                        return item;
                    }
                }
                continue;
            }
            // 超出时间范围，不用再遍历了
            break;
        }
        return null;
    }


    /**
     * An unparseable lastReadTime becomes 0, which puts the book far outside the window, so null
     * is returned.
     */
    public static ShelfBook findSpeedReadBook() {
        ShelfBook book = BookshelfModel.getInstance().getRecentReadBook();
        if (book != null) {
            BookRecord reader = null;
            if (!TextUtils.isEmpty(book.pageOffset)) {
                reader = BookRecord.parseJson(book.pageOffset);
            }
            long now = TimeSource.INSTANCE.now();
            long lastReadTime = NovelUtils.parseLongOrDefault(book.lastReadTime, 0L);
            long time = now - lastReadTime;
            if (time < BookshelfSp.SP.getLong("key_speed_read_days", 172800000L) &&
                    reader != null && !TextUtils.isEmpty(reader.chapterTitle)) {
                // 未读到最新章节
                if (!reader.chapterTitle.equals(book.latestChapterName)) {
                    boolean localTry = false;
                    // Types other than 0, 2, 3 and 4 qualify as soon as the title differs. Types
                    // 0, 2, 3 and 4 also need status 3 and a chapter order below
                    // latestChapterOrder.
                    if (book.bookType == 0 || book.bookType == 3 || book.bookType == 4) {
                        localTry = true;
                    }
                    if (!localTry && book.bookType != 2) {
                        return book;
                    }
                    // 连载中且未读到最后一章
                    if (book.status == 3 &&
                            reader.chapterOrder < book.latestChapterOrder) {
                        return book;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Converts historyBean once and caches the result in book. A shelf book that is already set
     * wins, and null is returned when neither is set.
     */
    public ShelfBook getBookFromHistory() {
        if (book == null) {
            if (historyBean != null) {
                book = historyBean.toShelfBook();
            }
        }
        return book;
    }
}
