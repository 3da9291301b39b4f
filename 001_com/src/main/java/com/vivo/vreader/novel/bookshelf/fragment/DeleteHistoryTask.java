/*
 * Deletes a list of browsing history rows from the bookshelf database, matching each row's _id to
 * a BookHistoryItem id, all inside one transaction that is committed only if every delete
 * succeeds.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.database.sqlite.SQLiteDatabase;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem;
import com.vivo.vreader.novel.ui.module.history.model.NovelHistoryModel;

import java.util.List;
import java.util.Objects;

// 在一个事务中删除选中的浏览历史记录
public class DeleteHistoryTask implements Runnable {
    public final List items;
    public DeleteHistoryTask(HistoryFragment fragment, List items) {
        this.items = items;
    }
    @Override
    public void run() {
        NovelHistoryModel model = NovelHistoryModel.getInstance();
        List items = this.items;
        Objects.requireNonNull(model);
        // A null or empty list returns before the database is opened, so no transaction is ever
        // started.
        if (items == null || items.isEmpty()) {
            return;
        }
        SQLiteDatabase database = null;
        try {
            database = model.bookshelfDb.getWritableDatabase();
            database.beginTransaction();
            // Every element must be a BookHistoryItem; any other type throws ClassCastException,
            // which the catch below logs.
            for (int i = 0; i < items.size(); i++) {
                database.delete("book_browser_historys", "_id== ?",
                        new String[]{String.valueOf(((BookHistoryItem) items.get(i)).id)});
            }
            // If any delete throws, this line is skipped, so endTransaction rolls back every row
            // deleted so far.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            VivoLog.info("NOVEL_NovelHistoryModel", "deleteBookBrowserHistoryItems: " + e.getMessage());
        } finally {
            // The inTransaction check also covers getWritableDatabase throwing before
            // beginTransaction ran.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }
}
