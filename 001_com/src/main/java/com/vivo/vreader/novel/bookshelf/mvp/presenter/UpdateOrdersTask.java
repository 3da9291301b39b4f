/*
 * Writes a new shelf order to the books table in one transaction, then reloads the shelf. Rows are
 * matched by each book's rowId, and the position in the list decides sort_order.
 */
package com.vivo.vreader.novel.bookshelf.mvp.presenter;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

import java.util.List;
import java.util.Objects;

/**
 * 更新排序任务
 */
public class UpdateOrdersTask implements Runnable {
    public final BookshelfPresenter presenter;
    public final List books;

    public UpdateOrdersTask(BookshelfPresenter presenter, List books) {
        this.presenter = presenter;
        this.books = books;
    }

    @Override
    public void run() {
        BookshelfModel model = presenter.model;
        List books = this.books;
        Objects.requireNonNull(model);
        // A null list skips the database but still reloads; an empty list writes no rows, yet
        // still saves a new data version and commits.
        if (books != null) {
            SQLiteDatabase database = null;
            try {
                database = model.dbHelper.getWritableDatabase();
                database.beginTransaction();
                int size = books.size();
                String time = String.valueOf(TimeSource.INSTANCE.currentTimeMillis());
                for (int i = 0; i < size; i++) {
                    // 列表靠前的书籍排序值更大
                    ContentValues values = new ContentValues();
                    // Example: with three books, the first gets 3, the second 2 and the last 1.
                    // All rows share one timestamp.
                    values.put("sort_order", Integer.valueOf(size - i));
                    values.put("last_order_modified_time", time);
                    values.put("last_operator_time", time);
                    database.update("books", values, "_id=?",
                            new String[]{String.valueOf(((ShelfBook) books.get(i)).rowId)});
                }
                // Reached only if every update succeeded; an exception skips this and
                // setTransactionSuccessful, so endTransaction rolls the row changes back.
                BookshelfModel.saveDataVersion(time);
                database.setTransactionSuccessful();
            } catch (Exception e) {
                VivoLog.error("NOVEL_BookshelfModel", "updateBookOrders: " + e.getMessage());
            } finally {
                // database stays null if getWritableDatabase throws, so this check avoids ending a
                // transaction that was never begun.
                if (database != null && database.inTransaction()) {
                    database.endTransaction();
                }
            }
        }
        presenter.loadBooks();
    }
}
