/*
 * Stores the bookshelf in SQLite: book rows live in a "books" table and reading records for books
 * not on the shelf live in "book_records", all reached through one shared database helper. Adds,
 * progress updates and deletes stamp a data version in preferences, and many of them also queue a
 * push task or, when an account is logged in, post the changed books to the server. A lazily built
 * singleton fills cached id lists and JSON arrays on a handler thread. It registers with EventBus
 * so that delete and update events from the shelf fragment rebuild those caches. Capacity is 1200
 * rows, counted over the whole table.
 */
package com.vivo.vreader.novel.bookshelf.mvp.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.CollectionUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.push.AddBatchTask;
import com.vivo.vreader.novel.push.DeleteBatchTask;
import com.vivo.vreader.novel.push.PushParamsBean;
import com.vivo.vreader.novel.push.PushRequestHelper;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.reader.model.cache.BookMemoryCacheManager;
import com.vivo.vreader.novel.reader.model.cache.SaveNovelContentTask;
import com.vivo.vreader.novel.ui.module.history.model.NovelHistoryModel;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.RequestParams;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookshelfModel {

    public interface SyncCallback {
        void onSyncSuccess();
        void onDataNoChange();
    }

    /**
     * Taken once from the helper's singleton in the constructor. Every query, update, delete and
     * transaction in this class goes through it.
     */
    public final BookShelfDbHelper dbHelper;
    /**
     * Volatile so that the double-checked locking in getInstance() never hands out a reference to
     * an object that is still being built.
     */
    public static volatile BookshelfModel instance;
    /**
     * All five cached fields are null until the first updateBookList() task finishes. After that
     * they are replaced with new objects, never changed in place, so a reader that keeps a
     * reference sees a stable snapshot.
     */
    public volatile List<String> shelfBookIds;
    public volatile List<String> recommendBookIds;
    public volatile JSONArray storeBookIdsJson;
    public volatile String storeBookIdsString;
    public volatile JSONArray recommendBookIdsJson;

    /**
     * With no saved version the default is the current time, so until saveDataVersion() runs, each
     * call can return a different value.
     */
    public static String getDataVersion() {
        return BookshelfSp.SP.getString(
                "key_novel_operationtime", String.valueOf(TimeSource.INSTANCE.now()));
    }

    /**
     * Callers pass the same time string they wrote into the rows, which keeps the version sent to
     * the server in step with local changes.
     */
    public static void saveDataVersion(String dataVersion) {
        BookshelfSp.SP.putString("key_novel_operationtime", dataVersion);
    }

    public static void saveUserId(String userId) {
        BookshelfSp.SP.putString("key_user_id", userId);
    }

    public BookshelfModel() {
        dbHelper = BookShelfDbHelper.getInstance();
        updateBookList();
        EventBus.getDefault().register(this);
    }

    /**
     * The outer check avoids taking the lock once the instance exists. The inner check stops two
     * threads that both saw null from building two models, which would mean two EventBus
     * registrations.
     */
    public static BookshelfModel getInstance() {
        if (instance == null) {
            synchronized (BookshelfModel.class) {
                if (instance == null) {
                    instance = new BookshelfModel();
                }
            }
        }
        return instance;
    }

    /**
     * 获取最近阅读图书
     *
     * @return ShelfBook
     */
    public ShelfBook getRecentReadBook() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ShelfBook shelfBook = null;
        try {
            // Only types 0 and 2 that were read (last_read_time above 0, the value of a book never
            // read) can count as the recent book. None gives null.
            cursor = db.query(
                    "books",
                    null,
                    "book_type IN (" + TextUtils.join(",", new
                            String[]{
                            String.valueOf(0),
                            String.valueOf(2)}) + ") AND last_read_time > ?",
                    new String[]{"0"},
                    null, null, "last_read_time DESC");
            // Rows are ordered by last_read_time descending, so only the first row is mapped.
            // Later rows and ties beyond the first are ignored.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                shelfBook = cursorToBook(cursor);
            }
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "getRecentReadBook: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return shelfBook;
    }

    /**
     * 获取推荐图书
     *
     * @return List<ShelfBook>
     */
    public List<ShelfBook> getRecommendBooks() {
        Cursor cursor = null;
        List<ShelfBook> bookList = new ArrayList<>();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Lists recommended rows (is_recommend 1) of every type, highest sort_order first and
            // newest operation time among equal orders. It returns an empty list when there are
            // none or on error. removeDuplicateBooks() uses it to find rows to drop before a full
            // sync adds books.
            cursor = db.query(
                    "books",
                    null,
                    "is_recommend=?",
                    new String[]{String.valueOf(1)},
                    null, null, "sort_order DESC, last_operator_time DESC");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    bookList.add(cursorToBook(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "getRecommendBooks: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bookList;
    }

    /**
     * 获取和书架相同的bookId
     *
     * @return List<String>
     */
    public List<String> getSameBookIds(List<String> bookIds) {
        Cursor cursor = null;
        List<String> bookList = new ArrayList<>();
        // An empty input returns at once without opening the database.
        if (GeneralUtils.isListEmpty(bookIds)) {
            return bookList;
        }
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            int idCount = bookIds.size();
            // Builds one "?" per id and puts the type in the final argument slot. For ids
            // ["a","b"] the selection is "book_id IN ( ?,?) AND book_type = ?" and the arguments
            // are ["a","b","0"].
            String[] placeholders = new String[idCount];
            String[] selectionArgs = new String[idCount + 1];
            for (int i = 0; i < idCount; i++) {
                placeholders[i] = "?";
                selectionArgs[i] = bookIds.get(i);
            }
            selectionArgs[idCount] = String.valueOf(0);
            String selection = "book_id IN ( " +
                    TextUtils.join(",", placeholders) +
                    ") AND book_type = ?";
            cursor = db.query(
                    "books", new String[]{"book_id"},
                    selection,
                    selectionArgs,
                    null, null, null);
            // Returns one entry per matching row, so the output follows table rows rather than the
            // input order. Input ids without a type 0 row are left out.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    bookList.add(cursor.getString(cursor.getColumnIndex("book_id")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "getSameBookIds: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bookList;
    }

    /**
     * 获取所有的书架图书Map
     *
     * @return Map<String, ShelfBook>
     */
    public Map<String, ShelfBook> getAllBooksMap() {
        // Only type 0 rows are read, and each map value carries just status and
        // latestChapterOrder; every other ShelfBook field keeps its default.
        Cursor cursor = null;
        Map<String, ShelfBook> books = new HashMap<>();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String selection = "book_type=?";
            String[] selectionArgs = new String[]{String.valueOf(0)};
            cursor = db.query("books",
                    new String[]{"book_id", "status",
                            "latest_chapter_order"},
                    selection,
                    selectionArgs,
                    null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String bookId = cursor.getString(cursor.getColumnIndex("book_id"));
                    // Rows with an empty book_id are skipped. If two rows share an id, the later
                    // row's values replace the earlier ones in the map.
                    if (!TextUtils.isEmpty(bookId)) {
                        ShelfBook shelfBook = new ShelfBook();
                        shelfBook.status = cursor.getInt(cursor.getColumnIndex("status"));
                        shelfBook.latestChapterOrder = cursor
                                .getInt(cursor.getColumnIndex("latest_chapter_order"));
                        books.put(bookId, shelfBook);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "getAllBooks: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return books;
    }

    /**
     * 插入图书到书架，已存在时返回原有记录的id
     */
    public final long insertBook(ShelfBook book) {
        // Returns -1 for a null book or any exception. Otherwise it returns whatever
        // insertBookToDb() gives: a new row id, an existing row id, or -1 when validation or the
        // insert fails.
        long _id = -1;
        if (book == null) {
            return _id;
        }
        PushParamsBean pushParamsBean = new PushParamsBean(0, null, 0);
        try {
            // A new book gets the current maximum order plus one, so it sorts first under
            // "sort_order DESC". For example, a maximum of 41 gives 42, and an empty shelf gives
            // 1.
            long maxOrder = getMaxBookOrder();
            String time = String.valueOf(TimeSource.INSTANCE.now());
            // These stamps change the caller's object even when insertBookToDb() finds an existing
            // row and writes nothing.
            book.createTime = time;
            // lastReadTime is set only when the book already carries a page offset. Otherwise it
            // is stored as "0" and getRecentReadBook() passes it over.
            if (!TextUtils.isEmpty(book.pageOffset)) {
                book.lastReadTime = time;
            }
            book.lastOperatorTime = time;
            book.order = maxOrder + 1;
            // Non-type-2 books are marked original 1 when the user is logged in and 0 otherwise.
            // Type 2 books are always 0.
            if (book.bookType != 2) {
                book.original = AccountManager.getInstance().isLogin() ? 1 : 0;
            } else {
                book.original = 0;
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            _id = insertBookToDb(db, book);
            // The row is read back so the push payload holds the stored values, including defaults
            // filled in by bookToContentValues() such as "0" times or a generated UUID. When an
            // existing row was returned, that row is pushed again. For -1 nothing is found and no
            // push is queued.
            ShelfBook bookRes = findBookById(_id);
            if (bookRes != null) {
                PushParamsBean.BookItem bookBean = pushParamsBean.createBookBean(bookRes);
                if (bookBean != null) {
                    pushParamsBean.addBookBean(bookBean);
                    PushRequestHelper pushRequestHelper = PushRequestHelper.SingletonHolder.INSTANCE;
                    VivoLog.info("NOVEL_PushRequestUtil", "requestFullSyncOrAdd()");
                    pushRequestHelper.postOrRun(new AddBatchTask(pushRequestHelper, pushParamsBean));
                }
            }
            // Only a positive id stamps the data version and updates the history model, so a
            // failed insert leaves both alone.
            if (_id > 0) {
                saveDataVersion(time);
                NovelHistoryModel.getInstance().updateBookIds(book.bookId, book.bookType, null);
            }
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "insertBook: " + e.getMessage());
            return -1;
        }
        return _id;
    }

    /**
     * 插入推荐图书到书架（is_recommend 为 1），已存在时返回原有记录的id
     */
    public final long insertRecommendBook(ShelfBook book) {
        // Sets the flag on the caller's object. If the book already has a row, that row is
        // returned unchanged and its is_recommend is not updated.
        book.isRecommend = true;
        return insertBook(book);
    }

    /**
     * Both branches share the same steps. The only difference is that non-type-2 books must carry
     * a bookId, title and cover, and otherwise -1 is returned. A type 2 book with an empty bookId
     * gets a random UUID from bookToContentValues().
     */
    public long insertBookToDb(SQLiteDatabase db, ShelfBook book) {
        int bookType = book.bookType;
        if (bookType != 2) {
            if (TextUtils.isEmpty(book.bookId)
                    || TextUtils.isEmpty(book.title)
                    || TextUtils.isEmpty(book.cover)) {
                return -1;
            }
            // A stored reading record with teenager type "0" becomes the book's pageOffset, and
            // every book_records row for the id is then deleted. This happens before the duplicate
            // check, so when an existing row is returned the record is removed without being
            // written into that row.
            BookRecord bookRecord = getBookRecord(book.bookId);
            if (bookRecord != null) {
                String pageOffset = bookRecord.toJson();
                book.pageOffset = pageOffset;
                // 删除未加入书架记录
                deleteBookRecordNotInBookshelf(book.bookId);
            }
            // An existing row with the same id and type is kept as it is and its row id is
            // returned. This lets callers treat "already on the shelf" the same as a fresh insert.
            ShelfBook tempBook = findBookByIdAndType(book.bookId, book.bookType);
            if (tempBook != null) {
                return tempBook.rowId;
            }
            return db.insert("books", null, bookToContentValues(book));
        } else {
            BookRecord bookRecord = getBookRecord(book.bookId);
            if (bookRecord != null) {
                book.pageOffset = bookRecord.toJson();
                // 删除未加入书架记录
                deleteBookRecordNotInBookshelf(book.bookId);
            }
            ShelfBook tempBook = findBookByIdAndType(book.bookId, book.bookType);
            if (tempBook != null) {
                return tempBook.rowId;
            }
            return db.insert("books", null, bookToContentValues(book));
        }
    }

    /**
     * 插入新的数据到数据库
     *
     * @param book 需要插入的图书数据
     * @return 记录id，书架已满时返回-2
     */
    public long insertBookWithCallback(final ShelfBook book, final boolean isShowToast, AddBookCallback callback) {
        // When the shelf is full it shows the toast on the main thread and returns -2 without
        // calling the callback.
        if (isBookshelfFull()) {
            ThreadManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastResId(R.string.novel_bookshelf_full_hint);
                }
            });
            return -2;
        }
        // The custom title starts out as the plain title, so it is stored even if the user never
        // renames the book.
        book.customTitle = book.title;
        final long _id = insertBook(book);
        // Success calls the callback on the main thread, after the optional toast. Failure calls
        // it at once on the calling thread.
        if (_id > 0) {
            ThreadManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (isShowToast) {
                        showAddBookToast(BookshelfModel.this, false);
                    }
                    callback.onSuccess(_id);
                }
            });
        } else {
            callback.onFailure();
        }
        return _id;
    }

    /**
     * Returns -2 when full and shows no toast or callback. A positive id with a logged-in account
     * re-reads the stored row and sends it as an increment sync, and this also happens when the id
     * belongs to a row that already existed.
     */
    public long addBook(ShelfBook book) {
        if (isBookshelfFull()) {
            return -2;
        }
        long _id = insertBook(book);
        if (_id > 0) {
            if (AccountManager.getInstance().isLogin()) {
                ShelfBook oldBook = findBookByIdAndType(book.bookId, book.bookType);
                if (oldBook != null) {
                    incrementSyncBook(oldBook);
                }
            }
        }
        return _id;
    }

    public long addBookWithOptions(ShelfBook book, boolean isShowAddToast,
                                   boolean isShowToast, AddBookCallback callback) {
        return addBookInternal(book, isShowAddToast, isShowToast, false, callback);
    }

    /**
     * A forced add never refuses. It first removes one row when the table holds 1200 or more, so
     * the insert keeps the count at the limit. A normal add shows the full toast and returns -2
     * instead. Both outcomes reach the callback on the main thread.
     */
    public long addBookInternal(final ShelfBook book, final boolean isShowAddToast,
                                final boolean isShowToast, boolean isForceAdd, AddBookCallback callback) {
        if (isForceAdd) {
            // 书架已满时删除排序最靠后的一本
            int oldestBookId;
            Cursor cursor = null;
            try {
                // An ascending order puts the lowest sort_order first, with the oldest operation
                // time breaking ties, so the first row is the one shown last on the shelf.
                cursor = getInstance().dbHelper.getReadableDatabase()
                        .query("books", new String[]{"_id"}, null, null, null, null,
                                "sort_order ASC, last_operator_time ASC");
                // With 1200 rows, moveToNext() moves from before the first row onto it and that
                // row is picked. With 1199 rows nothing is removed and the insert goes ahead
                // without a capacity check.
                if (cursor != null && cursor.getCount() >= 1200 && cursor.moveToNext()) {
                    oldestBookId = cursor.getInt(cursor.getColumnIndex("_id"));
                } else {
                    oldestBookId = -1;
                }
            } catch (Exception e) {
                VivoLog.info("NOVEL_BookshelfModel", "getBookCount: " + e.getMessage());
                oldestBookId = -1;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (oldestBookId >= 0) {
                Set<Long> bookIds = new HashSet<>();
                bookIds.add((long) oldestBookId);
                // Removal goes through deleteBooksAndSync(), so the evicted book is also sent to
                // the server when logged in and queued for a push delete.
                deleteBooksAndSync(bookIds);
            }
        } else if (isBookshelfFull()) {
            ThreadManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastResId(R.string.novel_bookshelf_full_hint);
                }
            });
            return -2;
        }
        long _id = insertBook(book);
        if (_id > 0) {
            if (AccountManager.getInstance().isLogin()) {
                ShelfBook oldBook = findBookByIdAndType(book.bookId, book.bookType);
                if (oldBook != null) {
                    incrementSyncBook(oldBook);
                }
            }
            final long finalId = _id;
            ThreadManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (isShowToast) {
                        showAddBookToast(BookshelfModel.this, isShowAddToast);
                    }
                    callback.onSuccess(finalId);
                }
            });
        } else {
            ThreadManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure();
                }
            });
        }

        return _id;
    }

    public boolean isBookshelfFull() {
        // Counts every row of every type, recommended rows included. getBookCount() returns 0 on
        // error, so an unreadable table never reports full.
        return BookshelfModel.getInstance().getBookCount() >= 1200;
    }

    /**
     * When isToastShow is true, the message depends on login state. When it is false, the success
     * message is always shown.
     */
    public static void showAddBookToast(BookshelfModel bookshelfModel, boolean isToastShow) {
        // In the main thread
        if (isToastShow) {
            if (!AccountManager.getInstance().isLogin()) {
                ToastUtils.showToastResId(R.string.novel_detail_unlogin_add_bookshelf_hint);
            } else {
                ToastUtils.showToastResId(R.string.successfully_added_bookshelf_new_toast);
            }
        } else {
            ToastUtils.showToastResId(R.string.successfully_added_bookshelf_new_toast);
        }
    }

    /**
     * 保存阅读记录到非书架中
     *
     * @param bookId
     * @param content
     */
    public boolean saveBookRecord(String bookId, String content, String teenagerMode) {
        // An empty bookId or content returns false before any database work. Records are keyed by
        // the pair of book id and teenager type.
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(content)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("book_id", bookId);
        values.put("book_record", content);
        values.put("book_teenager_type", teenagerMode);
        values.put("update_time", String.valueOf(TimeSource.INSTANCE.now()));

        boolean result = false;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The update runs first, and a matching row is rewritten with a fresh update_time.
            // Only when no row matched is a new one inserted.
            int count = db.update("book_records", values, "book_id=? and book_teenager_type=?",
                    new String[]{bookId, teenagerMode});
            if (count <= 0) {
                long _id = db.insert("book_records", null, values);
                try {
                    // After each insert the table is cut to the 100 rows with the newest
                    // update_time. For example, a 101st record removes the oldest one. A trim
                    // failure is only logged and does not change the result.
                    dbHelper.getWritableDatabase().delete("book_records",
                            "_id NOT IN (SELECT _id FROM book_records order by update_time desc limit 100)", null);
                } catch (Exception e) {
                    VivoLog.info("NOVEL_BookshelfModel", "deleteBookRecordOverLimit: " + e.getMessage());

                }
                if (_id > 0) {
                    result = true;
                }
            } else {
                result = true;
            }
        } catch (Exception e) {
            VivoLog.debug("NOVEL_BookshelfModel", "saveBookRecordNotInBookshelf: " + e);
            return false;
        }
        return result;
    }

    /**
     * Ids are sorted by type. Types 0 and 2 go to shelfBookIds, and only type 0 also feeds the
     * store list. Other types go to recommendBookIds only when
     * NovelReaderUtils.isSpecialBookType() accepts them. Because getAllBooks() returns shelf
     * order, the two capped lists hold the first 20 of each kind.
     */
    public void updateBookList() {
        VivoLog.info("NOVEL_BookshelfModel", "updateBookList()");
        ThreadHandlerManager.getInstance().postToHandler(new Runnable() {
            @Override
            public void run() {
                // This runs on the handler thread. Each field is set only once its value is whole,
                // so an empty shelf leaves empty lists, empty arrays and an empty string.
                List<ShelfBook> list = BookshelfModel.getInstance().getAllBooks();
                List<String> shelfList = new ArrayList<>();
                List<String> recommendIdList = new ArrayList<>();
                List<String> storeList = new ArrayList<>();
                List<String> recommendList = new ArrayList<>();
                if (!GeneralUtils.isListEmpty(list)) {
                    for (ShelfBook book : list) {
                        int type = book.bookType;
                        String id = book.bookId;
                        if (type != 0 && type != 2) {
                            if (NovelReaderUtils.isSpecialBookType(type)) {
                                recommendIdList.add(id);
                                if (recommendList.size() < 20) {
                                    recommendList.add(id);
                                }
                            }
                            continue;
                        }
                        shelfList.add(id);
                        if (type != 2 && storeList.size() < 20) {
                            storeList.add(id);
                        }
                    }
                    recommendBookIdsJson = new JSONArray(recommendList);
                    storeBookIdsJson = new JSONArray(storeList);
                    // 拼接成逗号分隔的字符串，跳过空元素
                    StringBuilder builder = new StringBuilder(256);
                    Iterator<String> iterator = storeList.iterator();
                    while (iterator.hasNext()) {
                        String storeId = iterator.next();
                        if (storeId != null) {
                            builder.append(storeId);
                        }
                        if (iterator.hasNext()) {
                            builder.append(",");
                        }
                    }
                    storeBookIdsString = builder.toString();
                } else {
                    recommendBookIdsJson = new JSONArray();
                    storeBookIdsJson = new JSONArray();
                    storeBookIdsString = "";
                }
                // The JSON arrays and the string are assigned before these two lists. A reader on
                // another thread can see the new arrays together with the previous lists for a
                // short time.
                shelfBookIds = shelfList;
                recommendBookIds = recommendIdList;
            }
        }, "NOVEL_BookshelfModel");
    }

    /**
     * 更新图书同步相关的字段
     *
     * @param db
     * @param book
     */
    public final void updateBookSyncFields(SQLiteDatabase db, ShelfBook book) {
        // Type 2 rows are never touched. Each column group is written only when its source field
        // is non-empty: sort_order only together with lastOrderModifiedTime, and the remote offset
        // only together with lastReadTime. If all four checks fail, cv is empty and
        // SQLiteDatabase.update throws IllegalArgumentException, which rolls back the whole
        // transaction in dealBookFullSync().
        int type = book.bookType;
        if (type != 2) {
            ContentValues cv = new ContentValues();
            if (!TextUtils.isEmpty(book.lastOrderModifiedTime)) {
                cv.put("sort_order", book.order);
                cv.put("last_order_modified_time", book.lastOrderModifiedTime);
            }
            if (!TextUtils.isEmpty(book.lastReadTime) && !TextUtils.isEmpty(book.pageOffsetRemote)) {
                cv.put("page_offset_remote", book.pageOffsetRemote);
                cv.put("last_read_time", book.lastReadTime);
            }
            if (!TextUtils.isEmpty(book.lastOperatorTime)) {
                cv.put("last_operator_time", book.lastOperatorTime);
            }
            if (!TextUtils.isEmpty(book.cover)) {
                cv.put("cover", book.cover);
            }

            String whereClause = "book_id =? AND book_type = ? ";
            String[] whereArgs = new String[]{book.bookId, String.valueOf(type)};

            db.update("books", cv, whereClause, whereArgs);
        }
    }

    /**
     * Saves the latest chapter (order and name) of a local book (bookType 2) once its chapters
     * are parsed.
     */
    public void updateLocalBookLatest(ShelfBook book) {
        if (book == null || TextUtils.isEmpty(book.bookId)) {
            return;
        }
        // The name is written even when null, which clears the stored name. Only rows of type 2
        // with the given id match.
        ContentValues cv = new ContentValues();
        cv.put("latest_chapter_order", book.latestChapterOrder);
        cv.put("latest_chapter_name", book.latestChapterName);
        try {
            dbHelper.getWritableDatabase().update("books", cv, "book_id=? AND book_type=?",
                    new String[]{book.bookId, String.valueOf(2)});
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "updateLocalBookLatest: " + e.getMessage());
        }
    }

    /**
     * 更新换源后的图书信息
     */
    public void updateReplaceSourceBooks(ShelfBook book) {
        // A null book throws inside the try and is only logged. Empty text fields and a latest
        // order of 0 or less leave the stored values in place, but state is always overwritten.
        try {
            ContentValues cv = new ContentValues();
            if (!TextUtils.isEmpty(book.cover)) {
                cv.put("cover", book.cover);
            }
            if (!TextUtils.isEmpty(book.title)) {
                cv.put("title", book.title);
            }
            if (!TextUtils.isEmpty(book.author)) {
                cv.put("author", book.author);
            }

            if (!TextUtils.isEmpty(book.bookInfoJson)) {
                cv.put("book_info_json", book.bookInfoJson);
            }
            cv.put("state", book.stateCode);
            if (book.latestChapterOrder > 0) {
                cv.put("latest_chapter_order", book.latestChapterOrder);
            }
            if (!TextUtils.isEmpty(book.latestChapterName)) {
                cv.put("latest_chapter_name", book.latestChapterName);
            }

            // Matching is by book_id alone, so every row with that id is updated whatever its
            // type. String.valueOf turns a null bookId into the text "null".
            String whereClause = "book_id=?";
            String[] whereArgs = new String[]{String.valueOf(book.bookId)};

            SQLiteDatabase db = dbHelper.getReadableDatabase();
            db.update("books", cv, whereClause, whereArgs);
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "updateReplaceSourceBooks: " + e);
        }

    }

    /**
     * bookRecord must be non-null, because toJson() and getMaxBookOrder() run outside the try and
     * their exceptions reach the caller. The result is true only when the row with the given id
     * and type was updated.
     */
    public boolean updateStoreBookProgress(String bookId, int bookType, BookRecord bookRecord, boolean needSync) {
        boolean result = false;
        String pageOffset = bookRecord.toJson();
        String time = String.valueOf(TimeSource.INSTANCE.now());

        ContentValues values = new ContentValues();
        values.put("page_offset", pageOffset);
        values.put("page_offset_remote", pageOffset);
        values.put("last_read_time", time);
        // Reading progress moves the book to the top of the shelf, one above the current maximum,
        // even when it is already the highest.
        values.put("sort_order", getMaxBookOrder() + 1);
        values.put("last_order_modified_time", time);
        values.put("last_operator_time", time);

        try {
            String[] whereArgs1 = new String[]{bookId, String.valueOf(bookType)};
            String whereClause = "book_id =? AND book_type = ? ";
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int ret1 = db.update("books", values, whereClause, whereArgs1);
            if (ret1 > 0) {
                saveDataVersion(time);
            }
            if (bookType == 4) {
                result = (ret1 > 0);
            } else {
                // Every type except 4 also gets its progress mirrored onto a companion row. Type 0
                // pairs with 3 and any other type pairs with 0; for example, bookType 3 updates
                // the type 0 row. The companion keeps its own sort order, operation time and last
                // read time.
                int otherType = bookType == 0 ? 3 : 0;
                String[] whereArgs2 = new String[]{bookId, String.valueOf(otherType)};
                values.remove("sort_order");
                values.remove("last_operator_time");
                values.remove("last_read_time");
                db.update("books", values, whereClause, whereArgs2);
                result = (ret1 > 0);
            }
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "updateStoreBookProgress: " + e.getMessage());

        }
        // Nothing is synced when the main update matched no row. A logged-in account sends the
        // stored row, and type 0 also has the current chapter content saved to the memory cache
        // manager's task on a handler thread.
        if (result && needSync) {
            if (AccountManager.getInstance().isLogin()) {
                ShelfBook oldBook = findBookByIdAndType(bookId, bookType);
                if (oldBook != null) {
                    incrementSyncBook(oldBook);
                }
            }
            if (bookType == 0) {
                BookMemoryCacheManager cacheManager = BookMemoryCacheManager.getInstance();
                JSONObject contentJson = new JSONObject();
                try {
                    contentJson.put("book_id", bookRecord.bookId);
                    contentJson.put("chapter_order", bookRecord.chapterOrder);
                    contentJson.put("content", bookRecord.content);
                } catch (Exception e) {
                }
                String novelContent = contentJson.toString();
                VivoLog.info("NOVEL_BookMemoryCacheManager", "saveNovelContent, bookId:" + bookId);
                if (!TextUtils.isEmpty(novelContent) && !TextUtils.isEmpty(bookId)) {
                    ThreadHandlerManager.getInstance().postToHandler(
                            new SaveNovelContentTask(cacheManager, bookId, novelContent),
                            "NOVEL_BookMemoryCacheManager");
                } else {
                    VivoLog.info("NOVEL_BookMemoryCacheManager", "saveNovelDirectory failed !");
                }
            }
        }
        return result;
    }

    /**
     * The cursor must be positioned on a row and must carry every listed column, which is why
     * callers query with a null projection. getColumnIndex() gives -1 for a missing column and the
     * read then throws. isRecentRead and currentHost are not set here.
     */
    public final ShelfBook cursorToBook(Cursor cursor) {
        ShelfBook book = new ShelfBook();
        book.rowId = cursor.getLong(cursor.getColumnIndex("_id"));
        book.url = cursor.getString(cursor.getColumnIndex("url"));
        book.author = cursor.getString(cursor.getColumnIndex("author"));
        book.title = cursor.getString(cursor.getColumnIndex("title"));
        book.customTitle = cursor.getString(cursor.getColumnIndex("custom_title"));
        book.createTime = cursor.getString(cursor.getColumnIndex("create_time"));
        book.order = cursor.getLong(cursor.getColumnIndex("sort_order"));
        book.pageOffset = cursor.getString(cursor.getColumnIndex("page_offset"));
        book.bookId = cursor.getString(cursor.getColumnIndex("book_id"));
        book.cover = cursor.getString(cursor.getColumnIndex("cover"));
        book.bookType = cursor.getInt(cursor.getColumnIndex("book_type"));
        book.original = cursor.getInt(cursor.getColumnIndex("original"));
        book.urlRemote = cursor.getString(cursor.getColumnIndex("url_remote"));
        book.pageOffsetRemote = cursor.getString(cursor.getColumnIndex("page_offset_remote"));
        book.lastReadTime = cursor.getString(cursor.getColumnIndex("last_read_time"));
        book.lastTitleModifiedTime = cursor.getString(cursor.getColumnIndex("last_title_modified_time"));
        book.lastOrderModifiedTime = cursor.getString(cursor.getColumnIndex("last_order_modified_time"));
        book.lastOperatorTime = cursor.getString(cursor.getColumnIndex("last_operator_time"));
        book.lastDomainModifiedTime = cursor.getString(cursor.getColumnIndex("last_domain_modified_time"));
        book.host = cursor.getString(cursor.getColumnIndex("last_domain"));
        book.webNovelCoverType = cursor.getInt(cursor.getColumnIndex("web_novel_cover_type"));
        book.isRecommend = cursor.getInt(cursor.getColumnIndex("is_recommend")) != 0;
        book.latestChapterName = cursor.getString(cursor.getColumnIndex("latest_chapter_name"));
        book.updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
        book.updateState = cursor.getInt(cursor.getColumnIndex("update_state"));
        book.readModeType = cursor.getInt(cursor.getColumnIndex("read_mode_type"));
        book.fromSource = cursor.getString(cursor.getColumnIndex("from_source"));
        book.status = cursor.getInt(cursor.getColumnIndex("status"));
        book.latestChapterOrder = cursor.getInt(cursor.getColumnIndex("latest_chapter_order"));
        book.freeType = cursor.getInt(cursor.getColumnIndex("free_type"));
        book.bookInfoJson = cursor.getString(cursor.getColumnIndex("book_info_json"));
        book.stateCode = cursor.getInt(cursor.getColumnIndex("state"));
        return book;
    }

    /**
     * rowId is left out so SQLite assigns _id. Empty author and title become "", empty time fields
     * become "0", and an empty bookId becomes a random UUID. The "0" for last_read_time is what
     * getRecentReadBook() filters out.
     */
    public final ContentValues bookToContentValues(ShelfBook book) {
        ContentValues values = new ContentValues();
        values.put("url", book.url);
        values.put("author", TextUtils.isEmpty(book.author) ? "" : book.author);
        values.put("title", TextUtils.isEmpty(book.title) ? "" : book.title);
        values.put("custom_title", book.customTitle);
        values.put("create_time", TextUtils.isEmpty(book.createTime) ? "0" : book.createTime);
        values.put("sort_order", book.order);
        values.put("page_offset", book.pageOffset);
        values.put("book_id", TextUtils.isEmpty(book.bookId) ? UUID.randomUUID().toString() : book.bookId);
        values.put("cover", book.cover);
        values.put("book_type", book.bookType);
        values.put("original", book.original);
        values.put("url_remote", book.urlRemote);
        values.put("page_offset_remote", book.pageOffsetRemote);
        values.put("last_read_time", TextUtils.isEmpty(book.lastReadTime) ? "0" : book.lastReadTime);
        values.put("last_title_modified_time", TextUtils.isEmpty(book.lastTitleModifiedTime) ? "0" : book.lastTitleModifiedTime);
        values.put("last_order_modified_time", TextUtils.isEmpty(book.lastOrderModifiedTime) ? "0" : book.lastOrderModifiedTime);
        values.put("last_operator_time", TextUtils.isEmpty(book.lastOperatorTime) ? "0" : book.lastOperatorTime);
        values.put("last_domain_modified_time", TextUtils.isEmpty(book.lastDomainModifiedTime) ? "0" : book.lastDomainModifiedTime);
        values.put("last_domain", book.host);
        values.put("web_novel_cover_type", book.webNovelCoverType);
        values.put("is_recommend", book.isRecommend ? 1 : 0);
        values.put("latest_chapter_name", book.latestChapterName);
        values.put("latest_chapter_order", book.latestChapterOrder);
        values.put("update_time", book.updateTime);
        values.put("update_state", book.updateState);
        values.put("read_mode_type", book.readModeType);
        values.put("from_source", book.fromSource);
        values.put("free_type", book.freeType);
        values.put("book_info_json", book.bookInfoJson);
        values.put("state", book.stateCode);
        return values;
    }

    /**
     * Adds, updates and deletes from a server sync run in one transaction. Any exception,
     * including a null list, rolls all of them back and returns false. Null entries in a list are
     * skipped. This method does not call saveDataVersion() itself.
     */
    public boolean dealBookFullSync(List<ShelfBook> addList,
                                    List<ShelfBook> updateList,
                                    List<ShelfBook> deleteList) {
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            if (!addList.isEmpty()) {
                // Recommended rows sharing an id with any incoming book are removed first. That
                // runs through deleteBooks(), whose transaction nests inside this one, so those
                // deletes commit or roll back with the outer transaction.
                removeDuplicateBooks(addList);
                PushParamsBean pushParamsBean = new PushParamsBean(0, null, 0);
                for (ShelfBook book : addList) {
                    if (book != null) {
                        // Books from the sync are always marked original 1. Books that fail
                        // insertBookToDb() validation are skipped silently, because its return
                        // value is not checked.
                        book.original = 1;
                        pushParamsBean.addBookBean(pushParamsBean.createBookBean(book));
                        insertBookToDb(db, book);
                    }
                }
            }
            if (!updateList.isEmpty()) {
                for (ShelfBook book : updateList) {
                    if (book != null) {
                        updateBookSyncFields(db, book);
                    }
                }
            }
            if (!deleteList.isEmpty()) {
                PushParamsBean pushParamsBean = new PushParamsBean(0, null);
                for (ShelfBook book : deleteList) {
                    if (book != null) {
                        // Type 2 entries in the delete list stay in the table, since
                        // deleteBookFromDb() ignores that type.
                        deleteBookFromDb(db, book);
                        pushParamsBean.addBookBean(pushParamsBean.createBookBean(book));
                    }
                }
            }
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "dealBookFullSyncCallback: " + e.getMessage());

        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        return result;
    }

    /**
     * Deletes every record for the id, whatever its teenager type. It returns true only when at
     * least one row was removed.
     */
    public boolean deleteBookRecordNotInBookshelf(String bookId) {
        boolean result = false;
        String whereClause = "book_id=?";
        String[] whereArgs = new String[]{bookId};
        try {
            int count = dbHelper.getWritableDatabase()
                    .delete("book_records", whereClause, whereArgs);
            if (count > 0) {
                result = true;
            }
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "deleteBookRecordNotInBookshelf: " + e.getMessage());

        }
        return result;
    }

    /**
     * needDelBookIds must be non-null, and an empty set returns false without stamping the data
     * version. Ids with no row delete nothing but still count as success, and the version is
     * stamped either way.
     */
    public boolean deleteBooks(Set<Long> needDelBookIds) {
        if (needDelBookIds.isEmpty()) {
            return false;
        }
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (Iterator<Long> iterator = needDelBookIds.iterator(); iterator.hasNext(); ) {
                Long _id = iterator.next();
                String whereClause = "_id=?";
                String[] whereArgs = new String[]{String.valueOf(_id)};
                db.delete("books", whereClause, whereArgs);
            }
            String time = String.valueOf(TimeSource.INSTANCE.now());
            saveDataVersion(time);
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "deleteBooks: " + e.getMessage());

        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        return result;
    }

    /**
     * Matches by id and type. Type 2 books are never deleted through this path.
     */
    public final void deleteBookFromDb(SQLiteDatabase db, ShelfBook book) {
        int bookType = book.bookType;
        if (bookType != 2) {
            String whereClause = "book_id =? AND book_type = ? ";
            String[] whereArgs = new String[]{book.bookId, String.valueOf(bookType)};
            db.delete("books", whereClause, whereArgs);
        }
    }

    /**
     * Rows are looked up before the local delete, so their full data is still there for the server
     * body and the push beans. Ids with no row are skipped.
     */
    public boolean deleteBooksAndSync(Set<Long> bookIds) {
        List<ShelfBook> shelfBooks = new ArrayList<>();
        PushParamsBean pushParamsBean = new PushParamsBean(0, null);
        for (Long bookId : bookIds) {
            ShelfBook book = findBookById(bookId);
            if (book != null) {
                shelfBooks.add(book);
                pushParamsBean.addBookBean(pushParamsBean.createBookBean(book));
            }
        }
        // The server request is sent only when logged in and at least one row was found. The call
        // does not wait for a reply, so the local delete below runs whatever the request's
        // outcome.
        if (AccountManager.getInstance().isLogin()
                && !shelfBooks.isEmpty() && !CollectionUtils.isEmpty(shelfBooks)) {
            AccountToken token = AccountManager.getInstance().loginInfo;
            JSONObject postBody = NovelUtils.buildBaseJson();
            boolean bodyReady = true;
            try {
                postBody.put("openId", !TextUtils.isEmpty(token.openId) ? token.openId : "");
                postBody.put("token", !TextUtils.isEmpty(token.vivoToken) ? token.vivoToken : "");
                postBody.put("dataVersion", getDataVersion());
                JSONArray bookArray = new JSONArray();
                for (ShelfBook book : shelfBooks) {
                    if (book != null) {
                        bookArray.put(bookToJson(book));
                    }
                }
                postBody.put("bookListJSON", NovelUtils.urlEncode(bookArray.toString()));
                RequestParams.addSecurityParams(postBody);
            } catch (Exception e) {
                VivoLog.info("NOVEL_BookshelfModel", "doDelSyncBook: " + e.getMessage());
                // A failure while building the body skips only the request. The books are still
                // deleted locally.
                bodyReady = false;
            }
            if (bodyReady) {
                NetCenter.getInstance().postJson("https://bookshelf.example/book/shelf/del.do",
                        postBody.toString(), new ErrorCodeReportCallback(this));
            }
        }
        // The push delete is queued only when the local transaction succeeded. An empty id set
        // therefore queues nothing.
        boolean deletedCount = deleteBooks(bookIds);
        if (deletedCount) {
            PushRequestHelper pushRequestHelper = PushRequestHelper.SingletonHolder.INSTANCE;
            pushRequestHelper.postOrRun(new DeleteBatchTask(pushRequestHelper, pushParamsBean));
        }
        return deletedCount;
    }

    /**
     * ASYNC mode delivers the event on an EventBus background thread. The rebuild itself is then
     * posted to the handler thread by updateBookList().
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleBookshelfDeleteEvent(BookshelfFragment.BookshelfDeleteEvent eventBusEvent) {
        VivoLog.debug("NOVEL_BookshelfModel", "handleBookshelfDeleteEvent");
        updateBookList();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleBookshelfUpdateEvent(BookshelfFragment.BookshelfUpdateEvent eventBusEvent) {
        VivoLog.info("NOVEL_BookshelfModel", "handleBookshelfUpdateEvent");
        updateBookList();
    }

    /**
     * Removes every non-recommended row marked original 1, of any type, and stamps the data
     * version even when nothing matched. Nothing is pushed or sent to the server.
     */
    public boolean deleteBooksByOriginal() {
        try {
            String whereClause = "original=? AND is_recommend=?";
            String[] whereArgs = new String[]{String.valueOf(1), "0"};
            dbHelper.getWritableDatabase().delete("books", whereClause, whereArgs);
            String time = String.valueOf(TimeSource.INSTANCE.now());
            saveDataVersion(time);
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "deleteBooksByOriginal: " + e.getMessage());

            return false;
        }
        return true;
    }

    /**
     * Each recommended row whose id equals the id of any book in the list is deleted by row id;
     * the types are not compared. For example, recommended rows A (row 5) and B (row 7) with a
     * list holding B delete only row 7.
     */
    public void removeDuplicateBooks(List<ShelfBook> shelfBooks) {
        List<ShelfBook> failedBooks = getRecommendBooks();
        if (failedBooks.isEmpty()) {
            return;
        }
        Set<Long> needDelBooks = new HashSet<>();
        for (ShelfBook remoteBook : failedBooks) {
            for (ShelfBook localBook : shelfBooks) {
                if (remoteBook.bookId.equals(localBook.bookId)) {
                    needDelBooks.add(remoteBook.rowId);
                    break;
                }
            }
        }
        deleteBooks(needDelBooks);
    }

    /**
     * The caller must make sure the account is logged in. A missing token throws inside the try,
     * is logged, and sends nothing.
     */
    public final void incrementSyncBook(final ShelfBook shelfBook) {
        AccountToken token = AccountManager.getInstance().loginInfo;
        JSONObject postBody = NovelUtils.buildBaseJson();
        try {
            postBody.put("openId", !TextUtils.isEmpty(token.openId) ? token.openId : "");
            postBody.put("token", !TextUtils.isEmpty(token.vivoToken) ? token.vivoToken : "");
            postBody.put("dataVersion", getDataVersion());

            // The book JSON is URL-encoded and sent as one string field beside the account fields
            // and the data version.
            String bookJson = bookToJson(shelfBook).toString();
            postBody.put("bookJSON", NovelUtils.urlEncode(bookJson));

            RequestParams.addSecurityParams(postBody);

        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "doIncrementSyncBook: " + e.getMessage());

            return;
        }
        NetCenter.getInstance().postJson("https://bookshelf.example/book/shelf/increment/sync.do",
                postBody.toString(),
                new JsonCallback() {
                    // Only onSuccess is overridden, and only one response code is acted on. It
                    // reports the same event id and parameters to both reporting calls, and every
                    // other code is ignored.
                    @Override
                    public void onSuccess(JSONObject returnObj) {
                        JSONObject jsonObject = returnObj;
                        int respCode = JsonUtils.getIntOrMinusOne(jsonObject, "code");
                        if (respCode == 20002) {
                            HashMap<String, String> paramsMap = new HashMap<>();
                            paramsMap.put("scene", "8");
                            DataReportUtil.reportSingleDefault("00177|216", paramsMap);
                            NovelReaderUtils.reportToCashTask("00177|216", paramsMap);
                        }
                    }
                });
    }

    /**
     * 根据_Id查找图书
     */
    public ShelfBook findBookById(long _ID) {
        // Returns null when no row has that id, which is the case for -1, or when the query fails.
        Cursor c = null;
        ShelfBook shelfBook = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String whereClause = "_id=?";
            String[] whereArgs = new String[]{String.valueOf(_ID)};
            c = db.query("books", null, whereClause, whereArgs, null, null, null);

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                shelfBook = cursorToBook(c);
            }
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "findBook: " + e.getMessage());

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return shelfBook;
    }

    /**
     * 根据bookId查找图书
     */
    public ShelfBook findBookByBookId(String bookId) {
        // Matches rows of any type. With several rows sharing the id, the query has no ORDER BY,
        // so which one comes first is not fixed.
        Cursor c = null;
        ShelfBook shelfBook = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String whereClause = "book_id=?";
            String[] whereArgs = new String[]{bookId};
            c = db.query("books", null, whereClause, whereArgs, null, null, null);

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                shelfBook = cursorToBook(c);
            }
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "findBook: " + e.getMessage());

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return shelfBook;
    }

    /**
     * 根据bookId和bookType查找图书
     */
    public ShelfBook findBookByIdAndType(String bookId, int bookType) {
        // insertBookToDb() relies on this lookup for its duplicate check, and the add paths use it
        // to re-read the stored row before syncing.
        Cursor c = null;
        ShelfBook shelfBook = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String whereClause = "book_id=? AND book_type = ? ";
            String[] whereArgs = new String[]{bookId, String.valueOf(bookType)};
            c = db.query("books", null, whereClause, whereArgs, null, null, null);

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                shelfBook = cursorToBook(c);
            }
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "findBook: " + e.getMessage());

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return shelfBook;
    }

    public BookRecord getBookRecord(String bookId) {
        // Always uses teenager type "0", so records saved under another mode are never found here.
        return findBookRecord(bookId, "0");
    }

    public BookRecord findBookRecord(String bookId, String teenagerMode) {
        Cursor c = null;
        BookRecord bookRecord = null;
        try {
            VivoLog.debug("saveReaderRecord", "bookId=" + bookId);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String whereClause = "book_id=? and book_teenager_type = ?";
            String[] whereArgs = new String[]{bookId, teenagerMode};
            c = db.query("book_records", null, whereClause, whereArgs, null, null, null);
            // Only the first matching record is parsed. With no match or on error the result is
            // null.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                String content = c.getString(c.getColumnIndex("book_record"));
                bookRecord = BookRecord.parseJson(content);
            }
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "findBookRecordNotInBookshelf: " + e.getMessage());

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bookRecord;
    }

    /**
     * Titles of every book on the shelf, in shelf order; an empty list when the shelf is empty or
     * cannot be read.
     */
    public List<String> getAllBookTitle() {
        List<String> titles = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("books", new String[]{"title"}, null, null, null, null,
                    "sort_order DESC");
            // Covers every row, recommended ones included, and leaves out empty titles. Index 0 is
            // safe because the projection holds only "title".
            while (cursor != null && cursor.moveToNext()) {
                String title = cursor.getString(0);
                if (!TextUtils.isEmpty(title)) {
                    titles.add(title);
                }
            }
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "getAllBookTitle: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return titles;
    }

    /**
     * Sends the account's deep-link state (books opened here from another reader app) to the
     * server on a worker thread.
     */
    public void syncBooksFromOneReaderToAnother() {
        ThreadManager.getInstance().runOnBackground(new DeepLinkSyncTask(this));
    }

    /**
     * 获取所有图书id
     *
     * @return
     */
    public List<String> getAllBookIdByBookType(int bookType) {
        VivoLog.info("NOVEL_BookshelfModel", "getAllBookIdByBookType() ");
        Cursor cursor = null;
        // Unlike most list readers here, this returns null, not an empty list, when no row matches
        // or the query fails, so callers must check for null.
        List<String> allBookIds = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String selection = "book_type=?";
            String[] selectionArgs = new String[]{String.valueOf(bookType)};

            cursor = db.query("books", null, selection, selectionArgs, null, null, "last_read_time DESC");

            if (cursor != null && cursor.getCount() > 0) {
                allBookIds = new ArrayList<>();

                cursor.moveToFirst();
                // The loop stops on isLast() instead of running moveToNext() past the final row.
                // The ids come out newest last_read_time first.
                for (int i = 0; i < cursor.getCount(); i++) {
                    String bookId = cursor.getString(cursor.getColumnIndex("book_id"));
                    allBookIds.add(bookId);
                    if (cursor.isLast()) {
                        break;
                    } else {
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "getAllBookIdByBookType: " + e.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return allBookIds;
    }

    /**
     * 获取所有图书
     *
     * @return List<ShelfBook>
     */
    public List<ShelfBook> getAllBooks() {
        Cursor cursor = null;
        List<ShelfBook> books = new ArrayList<>();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // When the preference flag is off, recommended rows are hidden and only rows with
            // is_recommend 0 are listed. The flag defaults to on.
            boolean showRecommend = PrivacyPolicyPrefs.getFlag("com.vivo.browser.open_individuation", true);
            String selection = showRecommend ? null : "is_recommend = ? ";
            String[] selectionArgs = showRecommend ? null : new String[]{"0"};
            cursor = db.query("books", null, selection, selectionArgs, null, null, "sort_order DESC, last_operator_time DESC");

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Queried once before the loop. The one row whose type and id both match is
                // flagged as recently read, and that can only be a type 0 or type 2 book.
                ShelfBook recentReadBook = getInstance().getRecentReadBook();
                do {
                    ShelfBook book = cursorToBook(cursor);
                    if (recentReadBook != null && recentReadBook.bookType == book.bookType
                            && TextUtils.equals(recentReadBook.bookId, book.bookId)) {
                        book.isRecentRead = true;
                    }
                    books.add(book);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "getAllBooks: " + e.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return books;
    }

    /**
     * 获取所有非推荐图书
     *
     * @return List<ShelfBook>
     */
    public List<ShelfBook> getAllBooksExcludeRecommend() {
        Cursor cursor = null;
        List<ShelfBook> books = new ArrayList<>();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Lists non-recommended rows of every type except 2. No order is given, so the order
            // SQLite returns is not fixed.
            cursor = db.query("books", null,
                    "is_recommend=? AND book_type!=?",
                    new String[]{String.valueOf(0), String.valueOf(2)}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    books.add(cursorToBook(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "getAllBooksExcludeRecommend: " + e.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return books;
    }

    /**
     * 获取所有书城图书的bookId
     *
     * @return List<String>
     */
    public List<String> getAllStoreBookIds() {
        Cursor cursor = null;
        List<String> ids = new ArrayList<>();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Includes recommended rows of type 0, in shelf order.
            cursor = db.query("books",
                    new String[]{"book_id"},
                    "book_type = ? ",
                    new String[]{String.valueOf(0)},
                    null, null, "sort_order DESC, last_operator_time DESC");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    ids.add(cursor.getString(cursor.getColumnIndex("book_id")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "getAllStoreBookIds: " + e.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ids;
    }

    /**
     * 获取书架图书总数
     *
     * @return int
     */
    public int getBookCount() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Reads every column of every row just to count them. The count covers all types and
            // recommended rows. It returns 0 for an empty table or on error.
            cursor = db.query("books", null, null, null, null, null, "sort_order DESC");
            if (cursor != null && cursor.getCount() > 0) {
                return cursor.getCount();
            }
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "getBookCount: " + e.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Same counting as getBookCount() but for one type. It also returns 0 on error.
     */
    public int getBookCountByType(int bookType) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String selection = "book_type=?";
            String[] selectionArgs = new String[]{String.valueOf(bookType)};

            cursor = db.query("books", null, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                return cursor.getCount();
            }
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "getBookCount: " + e.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Maps rows to the server's field names, and readProgress is taken from the local pageOffset.
     * JSONObject.put with a null value drops the key, so null fields such as currentHost, which
     * cursorToBook() never sets, are left out. Empty text and time fields are sent as "" or "0".
     */
    public final JSONObject bookToJson(ShelfBook book) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("bookId", book.bookId);
        jsonObject.put("bookType", book.bookType);
        jsonObject.put("cover", book.cover);
        jsonObject.put("bookTitle", TextUtils.isEmpty(book.title) ? "" : book.title);
        jsonObject.put("bookCustomTitle", book.customTitle);
        jsonObject.put("author", TextUtils.isEmpty(book.author) ? "" : book.author);
        jsonObject.put("url", book.url);
        jsonObject.put("domain", book.host);
        jsonObject.put("sort", book.order);
        jsonObject.put("readProgress", book.pageOffset);
        jsonObject.put("addTime", TextUtils.isEmpty(book.createTime) ? "0" : book.createTime);
        jsonObject.put("lastReadTime", TextUtils.isEmpty(book.lastReadTime) ? "0" : book.lastReadTime);
        jsonObject.put("lastTitleModified", TextUtils.isEmpty(book.lastTitleModifiedTime) ? "0" : book.lastTitleModifiedTime);
        jsonObject.put("lastSortModified", TextUtils.isEmpty(book.lastOrderModifiedTime) ? "0" : book.lastOrderModifiedTime);
        jsonObject.put("lastOpTime", TextUtils.isEmpty(book.lastOperatorTime) ? "0" : book.lastOperatorTime);
        jsonObject.put("lastDomainModified", TextUtils.isEmpty(book.lastDomainModifiedTime) ? "0" : book.lastDomainModifiedTime);
        jsonObject.put("currentDomain", book.currentHost);
        return jsonObject;
    }

    public interface AddBookCallback {
        void onSuccess(long id);
        /**
         * The empty default lets callers implement only onSuccess.
         */
        default void onFailure() {

        }
    }

    /**
     * The database is opened outside the try, so an exception there reaches the caller. It returns
     * 0 when the table is empty, which makes the first inserted book order 1.
     */
    public final long getMaxBookOrder() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        long result = 0;
        Cursor cursor = null;
        try {
            cursor = db.query("books", new String[]{"sort_order"},
                    null, null, null, null, "sort_order DESC");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getLong(cursor.getColumnIndex("sort_order"));
            }
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "getMaxOrderOfBooks: " + e.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Reads the first row in ascending order. It returns 0 when the table is empty or the query
     * fails, so the value cannot tell an empty shelf from a real minimum of 0.
     */
    public final long getMinBookOrder() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        long result = 0;
        Cursor cursor = null;
        try {
            cursor = db.query("books", new String[]{"sort_order"},
                    null, null, null, null, "sort_order ASC");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getLong(cursor.getColumnIndex("sort_order"));
            }
        } catch (Exception e) {
            VivoLog.info("NOVEL_BookshelfModel", "getMinOrderOfBooks: " + e.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
