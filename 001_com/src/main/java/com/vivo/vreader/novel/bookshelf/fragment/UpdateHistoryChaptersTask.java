/*
 * Writes each history item's latestChapter into the latest_chapter_name column of the
 * book_browser_historys row with the same book id. All the writes happen inside one database
 * transaction.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem;
import com.vivo.vreader.novel.ui.module.history.model.NovelHistoryModel;

import java.util.List;

/**
 * 更新浏览历史章节的后台操作。
 */
public final class UpdateHistoryChaptersTask implements Runnable {

    /**
     * 需要更新的数据的序列。
     */
    public final List histories;

    /**
     * 构造方法。
     *
     * @param list 数据列表
     */
    public UpdateHistoryChaptersTask(List list) {
        this.histories = list;
    }

    /**
     * 当任务运行的时候调用。
     */
    @Override
    public final void run() {
        NovelHistoryModel model = NovelHistoryModel.getInstance();
        SQLiteDatabase database = null;
        try {
            database = model.bookshelfDb.getWritableDatabase();
            database.beginTransaction();
            // One ContentValues object is reused. Each put replaces the previous value, so every
            // update writes only the current item's chapter.
            ContentValues values = new ContentValues();
            for (int index = 0; index < histories.size(); index++) {
                BookHistoryItem item = (BookHistoryItem) histories.get(index);
                values.put("latest_chapter_name", item.latestChapter);
                // A book id without a matching row updates nothing and is not treated as an error.
                database.update("book_browser_historys", values, "book_id== ?",
                        new String[]{item.bookId});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            VivoLog.error("NOVEL_NovelHistoryModel",
                    "updateNovelBrowserHistoryItem:" + e.getMessage());
        } finally {
            // endTransaction runs only when a transaction is open, so a failure in
            // getWritableDatabase skips it.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }
}
