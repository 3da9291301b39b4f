/*
 * Runnable that works out a book's per-day read count without writing it back. It reads the extra
 * JSON from the history row that matches bookId and bookType, adds one to today's count, and hands
 * the resulting BookItemExtra to the callback. When the bookshelf is full it skips the database
 * and reports null.
 */
package com.vivo.vreader.novel.ui.module.history.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ResultCallback;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.ui.module.history.bean.BookItemExtra;

import java.util.HashMap;

public final class LoadBookReadCountTask implements Runnable {
    public final NovelHistoryModel dao;
    public final ResultCallback callback;
    public final String bookId;
    public final int bookType;

    @Override
    public final void run() {
        NovelHistoryModel dao = this.dao;
        ResultCallback callback = this.callback;
        String bookId = this.bookId;
        int bookType = this.bookType;

        BookItemExtra extra = null;
        if (!BookshelfModel.getInstance().isBookshelfFull()) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = dao.bookshelfDb.getReadableDatabase();
                cursor = database.query("book_browser_historys", new String[]{"extra"},
                        "book_id= ? AND book_type = ? ",
                        new String[]{bookId, String.valueOf(bookType)},
                        null, null, null
                );
                // A missing row gives a null string. If parsing yields null, a fresh extra with
                // today mapped to 0 is built below.
                String extraJsonStr = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("extra")) : null;

                extra = JsonUtils.fromJsonString(extraJsonStr, BookItemExtra.class);
                if (extra == null) {
                    extra = BookItemExtra.createExtra(0);
                }
                long today = CashTaskUtils.getTodayStartMillis();
                HashMap<Long, Integer> addShelfReadTimeAndCounts = extra.addShelfReadTimeAndCounts;
                // For example, a stored {today: 2} becomes {today: 3}, and a new extra from
                // createExtra(0) goes from 0 to 1. A parsed extra without a map gets a new one
                // holding only today: 1. Counts for earlier days are left as they were.
                if (addShelfReadTimeAndCounts == null) {
                    extra.addShelfReadTimeAndCounts = new HashMap<>();
                    extra.addShelfReadTimeAndCounts.put(today, 1);
                } else {
                    int readCountToday = NovelUtils.toIntOrDefault(extra.addShelfReadTimeAndCounts.get(today), 0);
                    addShelfReadTimeAndCounts.put(today, readCountToday + 1);
                }
            } catch (Exception e) {
                VivoLog.info("NOVEL_NovelHistoryModel", "addStoreBookReadCount: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // The callback runs in finally, so it fires even after an exception. In that case
                // it gets whatever extra was built so far, possibly null.
                if (callback != null) {
                    callback.onResult(extra);
                }
            }
        } else {
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    public LoadBookReadCountTask(NovelHistoryModel dao, ResultCallback callback, String bookId, int bookType) {
        this.dao = dao;
        this.callback = callback;
        this.bookId = bookId;
        this.bookType = bookType;
    }
}
