/*
 * Rewrites every row of the books table whose update_state is 1 or 2 to 3, in one transaction on
 * the bookshelf model's writable database. An exception is logged, and the transaction then ends
 * without being marked successful, so the update is rolled back.
 */
package com.vivo.vreader.novel.reminder.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;

public class ExpireBookUpdateStateTask implements Runnable {

    public ExpireBookUpdateStateTask(ReminderContext context) {
    }

    @Override
    public void run() {
        BookshelfModel model = BookshelfModel.getInstance();
        SQLiteDatabase database = null;
        try {
            database = model.dbHelper.getWritableDatabase();
            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("update_state", 3);
            database.update("books", values, "update_state in ( ? , ? ) ",
                    new String[]{String.valueOf(1), String.valueOf(2)});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            VivoLog.error("NOVEL_BookshelfModel", "onUpgradeUpdateStateToExpire:" + e.getMessage());
        } finally {
            // If getWritableDatabase throws, database is still null; if beginTransaction throws,
            // no transaction is open, so the end call needs both checks.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }
}
