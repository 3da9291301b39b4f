/*
 * Saves a book's custom title to its row in the books table, stamping the title and operator
 * times, then reloads the shelf.
 */
package com.vivo.vreader.novel.bookshelf.mvp.presenter;

import android.content.ContentValues;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

import java.util.Objects;

/**
 * 更新标题任务
 */
public class UpdateTitleTask implements Runnable {
    public final BookshelfPresenter presenter;
    public final ShelfBook book;

    public UpdateTitleTask(BookshelfPresenter presenter, ShelfBook book) {
        this.presenter = presenter;
        this.book = book;
    }

    @Override
    public void run() {
        BookshelfModel model = presenter.model;
        ShelfBook book = this.book;
        long rowId = book.rowId;
        String customTitle = book.customTitle;
        Objects.requireNonNull(model);
        // A null or empty customTitle writes nothing; the shelf is still reloaded below.
        if (!TextUtils.isEmpty(customTitle)) {
            String time = String.valueOf(TimeSource.INSTANCE.currentTimeMillis());
            ContentValues values = new ContentValues();
            values.put("custom_title", customTitle);
            values.put("last_title_modified_time", time);
            values.put("last_operator_time", time);
            try {
                // The data version is saved only when at least one row matched rowId, so a row
                // that no longer exists leaves it unchanged. Database errors are logged and
                // swallowed.
                if (model.dbHelper.getWritableDatabase().update("books", values, "_id=?",
                        new String[]{String.valueOf(rowId)}) > 0) {
                    BookshelfModel.saveDataVersion(time);
                }
            } catch (Exception e) {
                VivoLog.error("NOVEL_BookshelfModel", "updateBookTitle: " + e.getMessage());
            }
        }
        // Runs whether or not the write happened, so the view is refreshed after every run.
        presenter.loadBooks();
    }
}
