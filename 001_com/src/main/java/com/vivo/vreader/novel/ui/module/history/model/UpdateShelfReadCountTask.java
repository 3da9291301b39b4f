/*
 * Runnable that stores a new per-day read-count map in the extra JSON of the history row matching
 * bookId and bookType. It reads the current extra, swaps in readCountMap, serializes the whole
 * object again and writes it back. The read and the write run inside one write transaction, so
 * they are committed together.
 */
package com.vivo.vreader.novel.ui.module.history.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.ui.module.history.bean.BookItemExtra;

import java.util.HashMap;

public final class UpdateShelfReadCountTask implements Runnable {
    public final NovelHistoryModel dao;
    public final String bookId;
    public final int bookType;
    public final HashMap readCountMap;

    @Override
    public final void run() {
        NovelHistoryModel dao = this.dao;
        String bookId = this.bookId;
        int bookType = this.bookType;
        HashMap readCountMap = this.readCountMap;
        SQLiteDatabase database = null;
        BookItemExtra extra = null;
        Cursor cursor = null;
        try {
            database = dao.bookshelfDb.getWritableDatabase();
            database.beginTransaction();
            cursor = database.query("book_browser_historys", new String[]{"extra"},
                    "book_id= ? AND book_type = ? ",
                    new String[]{bookId, String.valueOf(bookType)},
                    null, null, null);
            String extraJsonStr = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("extra")) : null;
            extra = JsonUtils.fromJsonString(extraJsonStr, BookItemExtra.class);
            // A missing row, or JSON that parses to null, leaves extra null, and a blank
            // BookItemExtra then takes the map.
            if (extra == null) {
                extra = new BookItemExtra();
            }
            // The map replaces the stored one outright instead of being merged, so days missing
            // from readCountMap are dropped.
            extra.addShelfReadTimeAndCounts = readCountMap;
            ContentValues values = new ContentValues();
            extraJsonStr = JsonUtils.toJsonString(extra);
            values.put("extra", extraJsonStr);

            // If no row matches, the update touches nothing and no row is inserted, yet the
            // transaction still commits.
            database.update("book_browser_historys", values,
                    "book_id= ? AND book_type = ? ",
                    new String[]{bookId, String.valueOf(bookType)}
            );
            database.setTransactionSuccessful();
        } catch (Exception e) {
            VivoLog.info("NOVEL_NovelHistoryModel", "updateAddShelfReadTimeAndCounts: "
                    + e.getMessage());
        } finally {
            // The cursor is closed before the transaction ends. An exception anywhere above skips
            // setTransactionSuccessful, so everything rolls back.
            if (cursor != null) {
                cursor.close();
            }

            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }

        }
    }

    public UpdateShelfReadCountTask(NovelHistoryModel dao, String bookId, int bookType, HashMap readCountMap) {
        this.dao = dao;
        this.bookId = bookId;
        this.bookType = bookType;
        this.readCountMap = readCountMap;
    }
}
