/*
 * Sets update_state to 0 for the books row whose book_id matches the stored id, in a single update
 * call on the writable database.
 */
package com.vivo.vreader.novel.reminder.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;

public class ResetBookUpdateStateTask implements Runnable {
    public final String bookId;

    public ResetBookUpdateStateTask(ReminderContext context, String bookId) {
        this.bookId = bookId;
    }

    @Override
    public void run() {
        BookshelfModel model = BookshelfModel.getInstance();
        String bookId = this.bookId;
        SQLiteDatabase writableDatabase = model.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("update_state", 0);
        // String.valueOf sends a null id as the text "null" instead of throwing.
        writableDatabase.update("books", values, "book_id=?", new String[]{String.valueOf(bookId)});
    }
}
