/*
 * Keeps the novel reading history in the "book_browser_historys" table of the bookshelf database
 * and mirrors it to a push backend. Reads turn each row into a BookHistoryItem through
 * parseCursor. Adding a record and updating shelf read data are handed to tasks submitted to
 * HistoryTaskExecutor together with this model. Inserted and updated rows get sync_status 0, and
 * syncUnsyncedHistory collects those rows at most once an hour, hands their ids to
 * UpdateSyncStatusTask and posts them as an add batch. pushHistoryBooks posts a delete batch, and
 * insertHistory trims each type group to its newest 100 rows.
 */
package com.vivo.vreader.novel.ui.module.history.model;

import android.text.TextUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookShelfDbHelper;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.push.AddBatchTask;
import com.vivo.vreader.novel.push.DeleteBatchTask;
import com.vivo.vreader.novel.push.PushParamsBean;
import com.vivo.vreader.novel.push.PushRequestHelper;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem;
import com.vivo.vreader.novel.ui.module.history.bean.BookItemExtra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lazily created singleton; every query and write goes through the shared BookShelfDbHelper
 * instance held in bookshelfDb.
 */
public class NovelHistoryModel {

    /**
     * volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-built object.
     */
    public static volatile NovelHistoryModel instance;
    public final BookShelfDbHelper bookshelfDb = BookShelfDbHelper.getInstance();

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two racing threads from each creating one.
     */
    public static NovelHistoryModel getInstance() {
        if (instance == null) {
            synchronized (NovelHistoryModel.class) {
                if (instance == null) {
                    instance = new NovelHistoryModel();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the row the cursor currently points at, by column name, so the cursor must already be
     * positioned on a row and include all these columns; the callers pass a null projection, which
     * selects every column. The caller keeps ownership of the cursor and closes it.
     */
    public final BookHistoryItem parseCursor(Cursor cursor, boolean isNeedFillShelfFlag) {
        BookHistoryItem item = new BookHistoryItem();
        item.bookId = cursor.getString(cursor.getColumnIndex("book_id"));
        item.title = cursor.getString(cursor.getColumnIndex("title"));
        item.author = cursor.getString(cursor.getColumnIndex("author"));
        item.coverUrl = cursor.getString(cursor.getColumnIndex("cover"));
        item.freeType = cursor.getInt(cursor.getColumnIndex("free_type"));
        item.bookType = cursor.getInt(cursor.getColumnIndex("book_type"));
        item.latestChapter = cursor.getString(cursor.getColumnIndex("latest_chapter_name"));

        item.webCoverType = cursor.getInt(cursor.getColumnIndex("web_novel_cover_type"));
        item.lastDomain = cursor.getString(cursor.getColumnIndex("last_domain"));
        cursor.getString(cursor.getColumnIndex("web_novel_detail_url"));
        item.webReaderUrl = cursor.getString(cursor.getColumnIndex("web_start_read_url"));
        // progressChapter is filled from the page offset column, which updateHistoryItem rewrites
        // only when fromType is 3.
        item.progressChapter = cursor.getString(cursor.getColumnIndex("last_reader_page_offset"));

        item.updateTime = cursor.getLong(cursor.getColumnIndex("last_time_millis"));
        item.fromType = cursor.getInt(cursor.getColumnIndex("from_type"));
        item.fromSource = cursor.getString(cursor.getColumnIndex("from_source"));
        // _id is the row's primary key; syncUnsyncedHistory collects these ids for
        // UpdateSyncStatusTask.
        item.id = cursor.getLong(cursor.getColumnIndex("_id"));

        // With the flag set, a second query on the "books" table decides shelf membership: at
        // least one row with the same book_id and book_type means it is on the shelf. A query
        // error counts as not on the shelf. Without the flag, inBookShelf keeps the default value
        // of BookHistoryItem.
        if (isNeedFillShelfFlag) { //判断书籍是否在书架
            SQLiteDatabase db = bookshelfDb.getReadableDatabase();
            Cursor cursor1 = null;
            boolean isInShelf;
            try {
                cursor1 = db.query("books",
                        null, "book_id =? AND book_type = ? ",
                        new String[]{item.bookId, String.valueOf(item.bookType)},
                        null, null, null);
                if (cursor1 != null && cursor1.getCount() > 0) {
                    isInShelf = true;
                } else {
                    isInShelf = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isInShelf = false;
            } finally {
                if (cursor1 != null) {
                    cursor1.close();
                }
            }

            item.inBookShelf = isInShelf;
        }

        return item;
    }


    /**
     * Forwards to enqueueAddHistory, but passes null where detailUrl goes and always uses "UNKNOW"
     * as fromSource.
     */
    public void addHistory(String bookId, String title, String author, String cover, String nextUpdate,
                           String lastDomain, int vipType, String detailUrl,
                           String startReadUrl, int bookType, int fromType, int coverType,
                           String lastPageOffset, long lastTimeMillis) {

        enqueueAddHistory(bookId, title, author, cover, nextUpdate, lastDomain, vipType, null,
                startReadUrl, bookType, fromType, coverType, lastPageOffset, lastTimeMillis, "UNKNOW");
    }

    /**
     * 添加一条历史记录
     *
     * @param bookId          小说id
     * @param title           小说标题
     * @param author          小说作者
     * @param cover           小说封面
     * @param nextUpdate      小说下次更新时间
     * @param lastDomain      网页小说的最后一次访问的域名
     * @param vipType         vip类型
     * @param detailUrl       网页小说的详情页的链接
     * @param startReadUrl    网页小说章节列表的链接或者开始阅读的第一章的链接
     * @param bookType        区分 书籍的类型 是本地小说还是网页版书籍
     * @param fromType        记录当前阅读的位置是 看到那一章还是第一章
     * @param webNovelCoverType 网页小说封面类型
     * @param lastTimeMillis  当前 最后阅读时间
     */
    public void enqueueAddHistory(String bookId, String title, String author, String cover, String nextUpdate,
                                  String lastDomain, int vipType, String detailUrl,
                                  String startReadUrl, int bookType, int fromType, int webNovelCoverType,
                                  String lastPageOffset, long lastTimeMillis, String fromSource) {
        // The record is handed to the executor as a ChangeBookHistoryTask that holds this model,
        // so this call only submits the work.
        HistoryTaskExecutor.getInstance()
                .submit(new ChangeBookHistoryTask(this, bookId, title, author, cover, nextUpdate, lastDomain, vipType,
                        detailUrl, startReadUrl, bookType, fromType, webNovelCoverType, lastPageOffset, lastTimeMillis,
                        fromSource));
    }

    /**
     * Gets the history items whose book type is in the given list, newest first
     *
     * @return The matching history items
     */
    public List<BookHistoryItem> getHistoryByTypes(List<Integer> queryBookTypes) {
        // An empty type list returns an empty list without touching the database.
        List<BookHistoryItem> items = new ArrayList<>();
        if (CommonUtils.isListEmpty(queryBookTypes)) {
            return items;
        }
        Cursor cursor = null;
        try {
            // The Integer types are turned into strings and joined straight into the SQL text; for
            // [3, 4] the selection becomes "book_type IN (3,4)". No quoting is needed because
            // every element comes from an Integer.
            String[] strArr = new String[queryBookTypes.size()];
            for (int i=0; i< queryBookTypes.size();i++) {
                strArr[i] = queryBookTypes.get(i).toString();
            }
            cursor = bookshelfDb.getReadableDatabase().query("book_browser_historys", null,
                    "book_type IN (" + TextUtils.join(",", strArr) + ")",
                    null, null, null, "last_time_millis DESC");
            // The getCount check guarantees that moveToFirst lands on a row, so the do-while reads
            // each row exactly once, newest first. Shelf flags are not filled here.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    items.add(parseCursor(cursor, false));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // On any failure the rows read so far are still returned, and the failure is logged
            // under the "getAllBooks" label.
            VivoLog.info("NOVEL_NovelHistoryModel", "getAllBooks: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }


    /**
     * The new row is inserted through the db passed in, while the count and the trim below open
     * their own handles from bookshelfDb. Every call inserts a row; there is no check here for an
     * existing one.
     */
    public void insertHistory(SQLiteDatabase db, String bookId, String title, String author, String cover, String latestChapterName,
                              String lastDomain, int freeType, String detailUrl, String startReadUrl, int bookType,
                              int fromType, int coverType, String lastReaderPageOffSet, long lastTimeMillis, String fromSource) {
        ContentValues values = new ContentValues();
        values.put("book_id", bookId);
        values.put("title", title);
        values.put("author", author);
        values.put("cover", cover);
        values.put("latest_chapter_name", latestChapterName);
        values.put("last_domain", lastDomain);
        values.put("web_novel_detail_url", detailUrl);
        values.put("web_start_read_url", startReadUrl);
        // 0 marks the row as not yet synced, which is exactly what the query in
        // syncUnsyncedHistory selects.
        values.put("sync_status", 0);
        values.put("web_novel_cover_type", coverType);
        values.put("free_type", freeType);
        values.put("from_source", fromSource);
        values.put("book_type", bookType);
        values.put("from_type", fromType);
        values.put("last_time_millis", lastTimeMillis);

        values.put("last_reader_page_offset", lastReaderPageOffSet);

        // book extra info
        values.put("extra",
                JsonUtils.toJsonString(BookItemExtra.createExtra(1)));

        db.insert("book_browser_historys", null, values);

        // 处理阅读历史最大记录数量
        int maxCount = 0;
        String[] bookTypes;
        // Rows are capped per group. Special book types are counted together over types 3 and 4;
        // every other type is counted against type 0 only.
        if (NovelReaderUtils.isSpecialBookType(bookType)) {
            bookTypes = new String[]{String.valueOf(3), String.valueOf(4)};
        } else {
            bookTypes = new String[]{String.valueOf(0)};
        }
        if (bookTypes.length != 0) {
            Cursor cursor = null;
            try {
                // only query primary key
                cursor = bookshelfDb.getReadableDatabase().query("book_browser_historys", new String[]{"_id"},
                        "book_type IN (" + TextUtils.join(",", bookTypes) + ")",
                        null, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    maxCount = cursor.getCount();
                }
            } catch (Exception e) {
                VivoLog.info("NOVEL_NovelHistoryModel", "getHistoryCountByBookType: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Trimming runs only when the group holds more than 100 rows, so it normally removes the
        // few oldest rows after an insert.
        if (maxCount > 100) {
            SQLiteDatabase writedb = null;
            try {
                writedb = bookshelfDb.getWritableDatabase();
                writedb.beginTransaction();
                String joinedTypes = TextUtils.join(",", bookTypes);
                // Deletes every row in the group except the newest 100 by last_time_millis. The
                // LIMIT is set to the group's own row count so that OFFSET 100 can be applied. For
                // example, with 103 rows it becomes limit 103 offset 100, so the 3 oldest are
                // deleted. The leading count check makes the statement delete nothing once the
                // group is at 100 or fewer.
                writedb.delete("book_browser_historys", "(select count(_id) from book_browser_historys where book_type IN ("
                        + joinedTypes + ") ) > 100 and _id in (select _id from book_browser_historys where book_type IN ("
                        + joinedTypes + ") order by last_time_millis desc limit (select count(_id) from book_browser_historys where book_type IN ("
                        + joinedTypes + ")) offset 100 )", null);
                // Marked successful only if the delete did not throw; endTransaction without this
                // mark rolls the delete back.
                writedb.setTransactionSuccessful();
            } catch (Exception e) {
                VivoLog.info("NOVEL_NovelHistoryModel", "deleteBookBrowserHistoryItems: " + e.getMessage());
            }finally {
                if (writedb != null && writedb.inTransaction()) {
                    writedb.endTransaction();
                }
            }
        }
        // Each insert also tries an upload of unsynced rows, which the hourly throttle in
        // syncUnsyncedHistory usually cuts short.
        syncUnsyncedHistory();
    }

    /**
     * 获取所有阅读历史
     */
    public List<BookHistoryItem> getAllHistory() {
        return queryHistory(false);
    }

    /**
     * Returns all rows, newest first. When isHomePage is true, parseCursor runs one extra "books"
     * query per row to fill inBookShelf. Errors are swallowed silently, and the rows read so far
     * are returned.
     */
    public List<BookHistoryItem> queryHistory(boolean isHomePage) {
        SQLiteDatabase db = bookshelfDb.getReadableDatabase();
        Cursor cursor = null;
        List<BookHistoryItem> items = new ArrayList<>();
        try {
            cursor = db.query("book_browser_historys", null, null, null, null, null,
                    "last_time_millis DESC");
            if (cursor != null && cursor.getCount() > 0) {
                // A fresh cursor sits before the first row, so moveToNext on its own visits every
                // row.
                while (cursor.moveToNext()) {
                    items.add(parseCursor(cursor, isHomePage));
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * 小说是否存在于阅读历史中
     *
     * @param bookId   小说id
     * @param bookType
     * @return true:存在 false:不存在
     */
    public boolean hasHistory(String bookId, int bookType) {
        // True if at least one row matches both the book id and the type; a query error gives
        // false.
        SQLiteDatabase db = bookshelfDb.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("book_browser_historys",
                    null, "book_id= ? AND book_type = ? ",
                    new String[]{bookId, String.valueOf(bookType)},
                    null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    //本地同步数据
    public void syncUnsyncedHistory() {
        // Throttle: 3600000 ms is one hour. A stored time of 0, meaning no earlier request, lets
        // the first call through.
        long currentTime = TimeSource.INSTANCE.now();
        long lastTime = BookshelfSp.SP.getLong("key_recorder_batch_sync_request_time", 0L);
        if (currentTime - lastTime < 3600000L) {
            return;
        }
        List<BookHistoryItem> items = new ArrayList<>();
        SQLiteDatabase db = bookshelfDb.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("book_browser_historys", null,
                    "sync_status== ?",
                    new String[]{String.valueOf(0)}, null, null,
                    "last_time_millis DESC");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    items.add(parseCursor(cursor, false));
                }
            }
        } catch (Exception e) {
            // A failed query throws away any rows already collected, and this pass is handled as
            // if nothing were pending.
            items = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Even with nothing to upload, the request time is stored, so the next attempt waits
        // another hour.
        if (CommonUtils.isListEmpty(items)) {
            long lastRequestTime = TimeSource.INSTANCE.now();
            BookshelfSp.SP.putLong("key_recorder_batch_sync_request_time", lastRequestTime);
            return;
        }
        List<Long> ids = new ArrayList<>();
        // This is the add batch; pushHistoryBooks builds its delete batch with 2 as the last
        // constructor argument instead of 0.
        PushParamsBean paramsBean = new PushParamsBean(1, null, 0);

        for (int i = 0; i < items.size(); i++) {
            BookHistoryItem bookHistoryItem = items.get(i);
            ids.add(Long.valueOf(bookHistoryItem.id));
            paramsBean.addBookBean(paramsBean.createHistoryBookBean(bookHistoryItem));
        }
        // The ids of every collected row go to UpdateSyncStatusTask on the history executor,
        // submitted before the push request is posted.
        HistoryTaskExecutor.getInstance().submit(new UpdateSyncStatusTask(this, ids));
        //执行push请求
        PushRequestHelper pushRequestHelper = PushRequestHelper.SingletonHolder.INSTANCE;
        VivoLog.info("NOVEL_PushRequestUtil", "requestFullSyncOrAdd()");
        pushRequestHelper.postOrRun(new AddBatchTask(pushRequestHelper, paramsBean));
        // The time is stored after the request is posted, and this starts the next one-hour
        // window.
        long lastRequestTime = TimeSource.INSTANCE.now();
        BookshelfSp.SP.putLong("key_recorder_batch_sync_request_time", lastRequestTime);
    }


    /**
     * 批量删除书籍记录，以推送方式删除push后台对应数据
     *
     * @param readHistories 批量删除的阅读记录
     */
    public void pushHistoryBooks(List<BookHistoryItem> readHistories) {
        // Only the backend copy is targeted; this method deletes no local rows. Each item is
        // logged by title at debug level.
        PushParamsBean paramsBean = new PushParamsBean(1, null, 2);
        for (BookHistoryItem item : readHistories) {
            VivoLog.debug("NOVEL_NovelHistoryModel", "title: " + item.title);
            paramsBean.addBookBean(paramsBean.createHistoryBookBean(item));
        }
        PushRequestHelper pushRequestHelper = PushRequestHelper.SingletonHolder.INSTANCE;
        pushRequestHelper.postOrRun(new DeleteBatchTask(pushRequestHelper, paramsBean));
    }


    /**
     * Delegates to an UpdateShelfReadCountTask on the history executor, passing the map of ids to
     * ints unchanged.
     */
    public void updateBookIds(String bookId, int bookType, HashMap<Long, Integer> bookIdsWithLogicalId) {
        HistoryTaskExecutor.getInstance()
                .submit(new UpdateShelfReadCountTask(this, bookId, bookType, bookIdsWithLogicalId));
    }


    //更新书籍阅读数据
    public void updateHistoryItem(int bookType, String bookId, String pageOffSet, String chapterTitle,
                                  int freeType, int fromType, long lastTimeMillis) {
        // Updates every row that matches the id and type inside one transaction and resets
        // sync_status to 0, so the row is sent again by the next sync. The page offset is written
        // only when fromType is 3; otherwise the stored offset stays as it was.
        SQLiteDatabase db = null;
        try {
            db = bookshelfDb.getWritableDatabase();
            db.beginTransaction();
            final ContentValues recorderValues = new ContentValues();
            recorderValues.put("sync_status", 0);
            recorderValues.put("from_type", fromType);
            recorderValues.put("free_type", freeType);
            recorderValues.put("last_time_millis", lastTimeMillis);
            recorderValues.put("latest_chapter_name", chapterTitle);//获取最近阅读章名
            if (fromType == 3) {
                recorderValues.put("last_reader_page_offset", pageOffSet);
            }
            db.update("book_browser_historys", recorderValues, "book_id== ? AND book_type = ? ",
                    new String[]{bookId, String.valueOf(bookType)});
            db.setTransactionSuccessful();
            // The throttled sync is started after the transaction is marked successful but before
            // endTransaction. If the sync throws, the error is logged and the finally block still
            // commits the update.
            syncUnsyncedHistory();
        } catch (Exception e) {
            VivoLog.error("NOVEL_NovelHistoryModel", "updateNovelBrowserHistoryItem:" + e.getMessage());
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }
}
