/*
 * Creates and maintains the offline-download database. It holds one shared books table plus a
 * separate chapter table per book and login user. Every operation scopes rows to getLoginUser,
 * which is read afresh on each call, so switching accounts switches which rows and tables are
 * seen. Chapter writes go through insertChapters. It creates the table if needed, upserts the
 * chapters in one transaction, then has updateChapterCount copy the table's row count into the
 * book row.
 */
package com.vivo.vreader.novel.download.sql;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.novel.download.bean.DownloadCatalogueBean;

import java.util.List;

/**
 * 离线小说表
 */
@SuppressLint("GreenDao")
public class DownloadSQLiteHelper extends SQLiteOpenHelper {
    //数据库的版本
    private static final int DB_VERSION = 1;
    //数据库的名称
    private static final String DB_NAME  = "novel_download.db";

    /**
     * One table for all users; rows are told apart by book_id together with login_user.
     */
    static final String BOOK_TABLE_NAME = "novel_download_books";

    /**
     * Column names shared by both kinds of table; _id and others appear in both schemas.
     */
    public static final String KEY_CP_CHAPTER_ID = "cpChapterId";
    public static final String KEY_BOOK_ROWID = "_id";
    public static final String KEY_BOOK_ID = "book_id";
    public static final String KEY_BOOK_SIZE = "book_size";
    public static final String KEY_BOOK_UPDATE_TIME = "time";
    public static final String KEY_BOOK_DOWNLOAD_COUNTS = "book_download_counts";
    public static final String KEY_BOOK_ORDER = "book_order";
    public static final String KEY_BOOK_NAME = "book_name";
    public static final String KEY_LOGIN_USER = "login_user";
    public static final String KEY_BOOK_COVER = "book_cover";
    public static final String KEY_BOOK_TITLE = "title";
    public static final String KEY_BOOK_VERSION = "chapterVersion";
    public static final String KEY_BOOK_OTHERS = "others";

    public DownloadSQLiteHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The same schema is repeated in both saveBook branches, so a column change must be made
        // in all three statements.
        String bookTableSql = "create table if not exists "
                + BOOK_TABLE_NAME + " ( "
                + KEY_BOOK_ROWID + " integer " + "primary key autoincrement, "
                + KEY_BOOK_ID + " text ,"
                + KEY_BOOK_SIZE + " integer,"
                + KEY_BOOK_UPDATE_TIME + " long,"
                + KEY_BOOK_DOWNLOAD_COUNTS + " text,"
                + KEY_BOOK_NAME + " text,"
                + KEY_LOGIN_USER + " text,"
                + KEY_BOOK_COVER + " text,"
                + KEY_BOOK_OTHERS + " text )";
        //创建表
        db.execSQL(bookTableSql);
    }

    /**
     * With DB_VERSION at 1 this never runs; raising the version while it stays empty keeps the old
     * schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        //数据库版本管理
    }

    /**
     * Never cached, so results follow whichever account is logged in at the moment of the call.
     */
    public final String getLoginUser() {
        // A null openId becomes "", so all logged-out data shares one key.
        String account = AccountManager.getInstance().loginInfo.openId;
        if (account == null) {
            account = "";
        }
        return account;
    }

    /**
     * 删除一本书
     */
    public void deleteBook(String bookId) {
        // Only the current user's row and chapter table are removed; another user's copy of the
        // same book stays.
        SQLiteDatabase database = getWritableDatabase();
        String loginUser = getLoginUser();
        database.delete(BOOK_TABLE_NAME, KEY_BOOK_ID + " = ? "
                + " AND " + KEY_LOGIN_USER + " = ? ", new String[]{bookId, loginUser});
        //删除章节的表
        bookId = bookId + loginUser;
        String sql = "drop table  if exists "
                + quoteTable("download_chapter_" + bookId);
        //删除表
        getWritableDatabase().execSQL(sql);
    }

    /**
     * 查询所有本地化缓存的书
     */
    public Cursor queryBooks() {
        // Newest first. The caller owns the cursor and must close it; null means the query threw.
        try {
            String loginUser = getLoginUser();
            Cursor bookCursor = getReadableDatabase().query(BOOK_TABLE_NAME, null, KEY_LOGIN_USER
                            + "= ? ", new String[]{loginUser}, null,
                    null, KEY_BOOK_UPDATE_TIME + " DESC");
            return bookCursor;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建某本书的章节表
     */
    public final void createChapterTable(String dbName) {
        // dbName already holds book id plus user; no unique constraint exists, so duplicates are
        // prevented only by insertChapters updating first.
        String sql = "create table if not exists "
                + quoteTable("download_chapter_" + dbName) + " ( "
                + KEY_BOOK_ROWID + " integer " + "primary key autoincrement, "
                + KEY_BOOK_TITLE + " text ,"
                + KEY_BOOK_ORDER + " integer,"
                + KEY_CP_CHAPTER_ID + " text,"
                + KEY_BOOK_VERSION + " text ,"
                + KEY_BOOK_OTHERS + " text )";
        //创建表
        getWritableDatabase().execSQL(sql);
    }

    /**
     * 插入章节
     */
    public final long insertChapters(String bookId, List<DownloadCatalogueBean> list) {
        String dbName = null;
        // Last inserted row id; stays 0 when every chapter matched an existing row, and becomes -1
        // after an exception.
        long insertLong = 0;
        try {
            // Set inside try: if reading the user throws, dbName stays null and updateChapterCount
            // returns early.
            dbName = bookId + getLoginUser();
            createChapterTable(dbName);
            // One transaction for the whole list. After an exception setTransactionSuccessful is
            // skipped, so none of the writes commit.
            getWritableDatabase().beginTransaction();
            for (DownloadCatalogueBean bean : list) {
                ContentValues values = new ContentValues();
                values.put(KEY_BOOK_TITLE, bean.title);
                values.put(KEY_BOOK_ORDER, bean.order);
                values.put(KEY_CP_CHAPTER_ID, bean.cpChapterId);
                values.put(KEY_BOOK_VERSION, bean.chapterVersion);
                // A chapter matches only when both title and cpChapterId are equal; a renamed
                // chapter with the same id is inserted as a new row.
                int update = getWritableDatabase().update(quoteTable("download_chapter_" + dbName), values, KEY_BOOK_TITLE + " = ? AND " + KEY_CP_CHAPTER_ID + " = ?", new String[]{bean.title, bean.cpChapterId});
                LogUtils.info("DownloadSQLiteHelper", "update , update =" + update + ", title =" + bean.title);
                if (update <= 0) {
                    insertLong = getWritableDatabase().insert(quoteTable("download_chapter_" + dbName), null, values);
                }
            }
            getWritableDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            insertLong = -1;
        } finally {
            // The recount runs after the transaction ends, so it sees only committed rows, even on
            // failure.
            getWritableDatabase().endTransaction();
            updateChapterCount(dbName, bookId);
        }
        LogUtils.debug("DownloadSQLiteHelper", "insertDb  insertLong " + insertLong);
        return insertLong;
    }

    public final void updateChapterCount(String dbName, String bookId) {
        // Covers dbName still null when insertChapters failed before building it.
        if (TextUtils.isEmpty(dbName) || TextUtils.isEmpty(bookId)) {
            return;
        }
        Cursor countCursor = null;
        try {
            dbName = "download_chapter_" + dbName;
            String countText = "select count(*) from " + quoteTable(dbName);
            // count(*) without grouping yields exactly one row, so moveToNext needs no check.
            countCursor = getReadableDatabase().rawQuery(countText, null);
            countCursor.moveToNext();
            long chapterCount = countCursor.getLong(0);
            String loginUser = getLoginUser();
            ContentValues value = new ContentValues();
            value.put(KEY_BOOK_DOWNLOAD_COUNTS, chapterCount);
            // Only updates: with no book row for this id and user, nothing is written.
            long updateResult = getWritableDatabase().update(BOOK_TABLE_NAME, value, KEY_BOOK_ID + " = ? "
                    + " AND " + KEY_LOGIN_USER + " = ? ", new String[]{bookId, loginUser});
            LogUtils.info("DownloadSQLiteHelper", "updateChapterCounts result :" + updateResult);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (countCursor != null) {
                countCursor.close();
            }
        }
    }

    private static String quoteTable(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

}
