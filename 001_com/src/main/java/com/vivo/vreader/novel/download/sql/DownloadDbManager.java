/*
 * Stores offline-downloaded books for the current login user. It saves a book's summary row and
 * chapter list, reads the chapters back, and removes a book's records along with the files in its
 * folder. All work goes through one DownloadSQLiteHelper held by a lazily created shared instance.
 * Book rows are keyed by book id plus login user, and each book's chapters live in their own table
 * named from the same pair. That table only exists after saveBook has written chapters.
 */
package com.vivo.vreader.novel.download.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.ContextUtils;
import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.common.utils.FileUtils;
import com.vivo.vreader.novel.download.bean.DownloadCatalogueBean;
import com.vivo.vreader.novel.download.io.NovelDownloadHandler;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.vivo.vreader.novel.download.sql.DownloadSQLiteHelper.*;

/**
 * 离线缓存 数据库管理类
 */

public class DownloadDbManager {
    /**
     * SQLiteOpenHelper opens the database lazily, on the first getReadableDatabase or
     * getWritableDatabase call, so building the manager does not touch disk.
     */
    public DownloadSQLiteHelper dbHelper = new DownloadSQLiteHelper(ContextUtils.getAppContext(), null);

    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * manager.
     */
    public static volatile DownloadDbManager instance;

    /**
     * The outer null test skips the lock once the instance exists; the inner one stops two threads
     * that both saw null from each creating one.
     */
    public static DownloadDbManager getInstance() {
        if (instance == null) {
            synchronized (DownloadDbManager.class) {
                if (instance == null) {
                    instance = new DownloadDbManager();
                }
            }
        }
        return instance;
    }

    /**
     * 删除离线缓存文件夹中的文件，并删除表
     */
    public void clearBookDir(String bookId) {
        // The database side (book row and chapter table) goes first, then the folder is emptied;
        // the folder itself is kept.
        try {
            if (TextUtils.isEmpty(bookId)) {
                return;
            }
            dbHelper.deleteBook(bookId);
            // Slashes are stripped only for the folder lookup: id "a/b" deletes rows for "a/b" but
            // empties the folder for "ab".
            bookId = bookId.contains("/") ? bookId.replace("/", "") : bookId;
            String path = NovelDownloadHandler.getBookDir(bookId);
            File dir = new File(path);
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // 删除失败时停止
                        if (file.isFile() ? !file.delete() : file.isDirectory() && !FileUtils.deleteRecursively(file)) {
                            // Stops at the first entry that cannot be removed, leaving the entries
                            // listed after it on disk.
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除选中删除的离线缓存文件夹
     */
    public void clearBookDirs(Set<String> bookIds) {
        // A failure inside one clearBookDir is caught there and does not stop the remaining ids.
        for (String s : bookIds) {
            clearBookDir(s);
        }
    }

    /**
     * 章节信息
     */
    // 下载完成后 才创建 某本书的表
    public Map<String, DownloadCatalogueBean> queryChapters(String bookId) {
        // Empty, never null: a missing chapter table makes the query throw, and that is caught
        // here.
        Map<String, DownloadCatalogueBean> map = new HashMap<>();
        String orderBy = KEY_BOOK_ORDER + " ASC";
        Cursor chapterCursor = null;
        try {
            // 查询的是哪一本书的章节
            String dbName = "download_chapter_" + bookId + dbHelper.getLoginUser();
            // Prefix, book id and login user are joined with no separator, e.g. book "12" and user
            // "u1" give download_chapter_12u1, matching insertChapters.
            chapterCursor = dbHelper.getReadableDatabase().query(quoteTable(dbName), null, null,
                    null, null, null, orderBy);
            while (chapterCursor != null && chapterCursor.moveToNext()) {
                DownloadCatalogueBean bean = new DownloadCatalogueBean();
                bean.chapterVersion = chapterCursor.getString(
                        chapterCursor.getColumnIndex(KEY_BOOK_VERSION));
                bean.cpChapterId = chapterCursor.getString(
                        chapterCursor.getColumnIndex(KEY_CP_CHAPTER_ID));
                bean.title = chapterCursor.getString(
                        chapterCursor.getColumnIndex(KEY_BOOK_TITLE));
                bean.order = chapterCursor.getInt(
                        chapterCursor.getColumnIndex(KEY_BOOK_ORDER));
                // Keyed by cpChapterId, so for a duplicate id the row later in ascending
                // book_order replaces the earlier one.
                map.put(bean.cpChapterId, bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (chapterCursor != null) {
                chapterCursor.close();
            }
        }
        return map;
    }

    /**
     * Wraps the name in double quotes and doubles inner quotes so any id stays one SQL identifier,
     * e.g. a"b becomes "a""b".
     */
    private static String quoteTable(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }


    /**
     * 单本书本地化
     */
    public boolean saveBook(List<DownloadCatalogueBean> list, boolean retryNeed,
                            long size, int count, String bookId, String bookName, String bookCover) {
        long insertLong = -1;
        // Retry only refreshes an existing row. If no row matches, update returns 0, no chapters
        // are written, and the result is false.
        if (retryNeed) {
            // Same columns as onCreate, so the update below cannot fail on a missing table.
            String sql = "create table if not exists "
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
            dbHelper.getWritableDatabase().execSQL(sql);
            ContentValues value = new ContentValues();
            value.put(KEY_BOOK_SIZE, size);
            value.put(KEY_BOOK_DOWNLOAD_COUNTS, count);
            String loginUser = dbHelper.getLoginUser();
            value.put(KEY_LOGIN_USER, loginUser);
            value.put(KEY_BOOK_UPDATE_TIME, System.currentTimeMillis());
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            try {
                insertLong = database.update(BOOK_TABLE_NAME, value, KEY_BOOK_ID
                        + " = ? "
                        + " AND " + KEY_LOGIN_USER + " = ? ", new String[]{bookId, loginUser});
                if (insertLong > 0) {
                    // The result becomes insertChapters' value. That is the last inserted chapter
                    // id, 0 when every chapter matched an existing row, or -1 on error, so a retry
                    // adding no new chapter returns false.
                    insertLong = dbHelper.insertChapters(bookId, list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String sql = "create table if not exists "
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
            dbHelper.getWritableDatabase().execSQL(sql);
            String loginUser = dbHelper.getLoginUser();
            ContentValues value = new ContentValues();
            value.put(KEY_BOOK_SIZE, size);
            value.put(KEY_BOOK_NAME, bookName);
            value.put(KEY_BOOK_COVER, bookCover);
            // Provisional: insertChapters ends by overwriting this with the chapter table's real
            // row count.
            value.put(KEY_BOOK_DOWNLOAD_COUNTS, count);
            value.put(KEY_LOGIN_USER, loginUser);
            value.put(KEY_BOOK_UPDATE_TIME, System.currentTimeMillis());
            value.put(KEY_BOOK_ID, bookId);
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            try {
                insertLong = database.update(BOOK_TABLE_NAME, value, KEY_BOOK_ID
                        + " = ? "
                        + " AND " + KEY_LOGIN_USER + " = ? ", new String[]{bookId, loginUser});
                LogUtils.info("DownloadSQLiteHelper", "insertBook update :" + insertLong);
                // Upsert: update the user's row first, insert only when none matched; insert gives
                // the new row id or -1.
                if (insertLong <= 0) {
                    insertLong = database.insert(BOOK_TABLE_NAME, null, value);
                }
                if (insertLong > 0) {
                    // Here the chapter result is ignored, and success depends only on the book row
                    // being written.
                    dbHelper.insertChapters(bookId, list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtils.info("DownloadChapterDbManager", "insertNovelChapterIntoDb result ="
                + insertLong + ",update =" + retryNeed);
        return insertLong > 0;
    }
}
