/*
 * Takes a map of BookUpdateRecord values and refreshes the reminder's hasMenuValidUpdate flag. It
 * sorts each record's book into up to three lists by its statusChanged, orderChanged and
 * chapterChanged flags. Each non-empty list is written to the books table in its own transaction,
 * matched on book_id and book_type, and books of type 2 are skipped. Afterwards it clears
 * isUpdating and posts a loop to the main thread that polls and runs each queued Task. A null map
 * instead clears isUpdating and discards the queued tasks without running them.
 */
package com.vivo.vreader.novel.reminder;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.ArrayMap;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.reminder.model.BookUpdateRecord;
import com.vivo.vreader.novel.reminder.model.Task;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 将最新章节数据写入书架数据库，并执行等待中的更新任务
 */
public class UpdatePersister implements Runnable{

    public final ArrayMap updateMap;
    public final ReminderCallback callback;

    public UpdatePersister(ReminderCallback callback, ArrayMap updateMap) {
        this.callback = callback;
        this.updateMap = updateMap;
    }

    @Override
    public void run() {
        // A null map drops the queued tasks; an empty map skips the writes but still reaches the
        // code that runs the queued tasks.
        if (updateMap == null) {
            callback.reminder.isUpdating = false;
            callback.reminder.pendingUpdates.clear();
            return;
        }
        callback.reminder.recordMenuValidUpdateState(updateMap);
        if (updateMap.size() > 0) {
            List<ShelfBook> updateInfoBooks = new ArrayList<>();
            List<ShelfBook> statusBooks = new ArrayList<>();
            List<ShelfBook> chapterOrderBooks = new ArrayList<>();
            // One book can land in several lists. Example: a record with both chapterChanged and
            // orderChanged is written by the first and third blocks, so latest_chapter_order is
            // set twice to the same value.
            for (Object object : updateMap.entrySet()) {
                BookUpdateRecord record = (BookUpdateRecord) ((Map.Entry) object).getValue();
                ShelfBook book = record.book;
                if (record.statusChanged) {
                    statusBooks.add(book);
                }
                if (record.orderChanged) {
                    chapterOrderBooks.add(book);
                }
                // Type-2 books are kept out of the chapter list here; the status and order lists
                // still hold them, and the type check inside each write loop skips them there.
                if (record.chapterChanged && book.bookType != 2) {
                    updateInfoBooks.add(book);
                }
            }
            BookshelfModel bookshelfModel = BookshelfModel.getInstance();
            // 更新最新章节信息
            if (!GeneralUtils.isListEmpty(updateInfoBooks)) {
                SQLiteDatabase database = null;
                try {
                    // Each block has its own transaction, so a failure in one leaves the other
                    // blocks' writes intact. Within a block, an exception skips
                    // setTransactionSuccessful, and endTransaction then rolls back that whole
                    // batch.
                    database = bookshelfModel.dbHelper.getWritableDatabase();
                    database.beginTransaction();
                    for (int i = 0; i < updateInfoBooks.size(); i++) {
                        ShelfBook book = updateInfoBooks.get(i);
                        if (book.bookType != 2) {
                            ContentValues values = new ContentValues();
                            values.put("update_state", book.updateState);
                            values.put("latest_chapter_name", book.latestChapterName);
                            values.put("update_time", book.updateTime);
                            values.put("latest_chapter_order", book.latestChapterOrder);
                            // A row must match both id and type; a book missing from the table
                            // updates zero rows without raising an error.
                            database.update("books", values, "book_id=? AND book_type = ? ",
                                    new String[]{book.bookId, String.valueOf(book.bookType)});
                        }
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    VivoLog.error("NOVEL_BookshelfModel", "updateBookStoreNovelUpdateInfo:" + e.getMessage());
                } finally {
                    // inTransaction keeps endTransaction from running when getWritableDatabase or
                    // beginTransaction threw before any transaction began.
                    if (database != null && database.inTransaction()) {
                        database.endTransaction();
                    }
                }
            }
            // 更新书籍状态
            if (!GeneralUtils.isListEmpty(statusBooks)) {
                SQLiteDatabase database = null;
                try {
                    database = bookshelfModel.dbHelper.getWritableDatabase();
                    database.beginTransaction();
                    for (int i = 0; i < statusBooks.size(); i++) {
                        ShelfBook book = statusBooks.get(i);
                        if (book.bookType != 2) {
                            ContentValues values = new ContentValues();
                            // Only the status column is touched; the chapter fields are left to
                            // the other blocks.
                            values.put("status", book.status);
                            database.update("books", values, "book_id =? AND book_type = ? ",
                                    new String[]{book.bookId, String.valueOf(book.bookType)});
                        }
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    VivoLog.error("NOVEL_BookshelfModel", "updateBookStoreNovelStatus:" + e.getMessage());
                } finally {
                    if (database != null && database.inTransaction()) {
                        database.endTransaction();
                    }
                }
            }
            // 更新最新章节序号
            if (!GeneralUtils.isListEmpty(chapterOrderBooks)) {
                SQLiteDatabase database = null;
                try {
                    database = bookshelfModel.dbHelper.getWritableDatabase();
                    database.beginTransaction();
                    for (int i = 0; i < chapterOrderBooks.size(); i++) {
                        ShelfBook book = chapterOrderBooks.get(i);
                        if (book.bookType != 2) {
                            ContentValues values = new ContentValues();
                            // Writes only the order column, for records whose order changed
                            // without a chapter change being persisted.
                            values.put("latest_chapter_order", book.latestChapterOrder);
                            database.update("books", values, "book_id =? AND book_type = ? ",
                                    new String[]{book.bookId, String.valueOf(book.bookType)});
                        }
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    VivoLog.error("NOVEL_BookshelfModel", "updateBookStoreNovelLatestChapterOrder:" + e.getMessage());
                } finally {
                    if (database != null && database.inTransaction()) {
                        database.endTransaction();
                    }
                }
            }
        }
        // Cleared before the posted loop runs, so a queued task that calls startUpdate is not
        // turned away as already updating.
        callback.reminder.isUpdating = false;
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                NovelUpdateReminder reminder = callback.reminder;
                if(reminder.pendingUpdates.isEmpty()) {
                    VivoLog.debug("NOVEL_NovelUpdateReminder", "handleRunnable : null, return ");
                    return;
                }
                // Tasks are polled one at a time, so any added on the main thread during the drain
                // also run in this pass.
                while (!reminder.pendingUpdates.isEmpty()) {
                    Task updateRunable = reminder.pendingUpdates.poll();
                    updateRunable.run();
                    VivoLog.debug("NOVEL_NovelUpdateReminder", "handleRunnable updateRunable = " + updateRunable);
                }
            }
        });

    }
}
