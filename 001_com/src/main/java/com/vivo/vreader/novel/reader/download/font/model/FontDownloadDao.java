/*
 * Keeps one row per downloaded font in a local SQLite table, holding its download id, name, saved
 * file path, source URL, progress and status. FontDbHelper opens the database at version 1 and
 * builds the table from FontDownload's column constants. queryByName reads the first row matching
 * a font name into a DownloadItem, and updateItem writes every column back to the rows with the
 * item's name. No method in this class inserts rows, so updateItem only changes rows that already
 * exist. The shared instance field is set by FontDownloadManager, not by this class.
 */
package com.vivo.vreader.novel.reader.download.font.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.android.base.log.VLog;
import com.vivo.vreader.novel.db.BaseDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录下载的字体地址
 */
public class FontDownloadDao {

    private static final String TAG = "NOVEL_ReaderFontDbHeader";

    /**
     * Shared DAO, created lazily by FontDownloadManager while holding a lock on this class;
     * nothing in this class assigns it.
     */
    public static FontDownloadDao instance;

    /**
     * Public so that FontDownloadManager can insert and delete rows through it directly, bypassing
     * the methods below.
     */
    public FontDbHelper helper;

    public FontDownloadDao(Context context) {
        helper = new FontDbHelper(context);
    }

    public static class FontDbHelper extends BaseDbHelper {

        public FontDbHelper(Context context) {
            // Database file name and schema version 1; onUpgrade is empty, so raising the version
            // would leave the existing table unchanged.
            super(context, "novel_reader_font_download.db", 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The drop runs before the create so that a leftover table with the same name cannot
            // make CREATE TABLE fail.
            db.execSQL(FontDownload.DROP_TABLE);
            db.execSQL(FontDownload.createTable());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * 记录自定义字体下载地址的存储表
     */
    static class FontDownload {

        // 表名称
        public static final String TABLE_NAME = "novel_reader_font_download";

        /**
         * _id            INTEGER PRIMARY KEY AUTOINCREMENT   自增长id
         * font_download_id INTEGER NOT NULL  下载地址中的downloadId
         * font_name  TEXT NOT NULL  下载字体的名字
         * font_path TEXT NOT NULL 下载路径
         * downloaded_url TEXT NOT NULL 下载地址
         * download_progress INTEGER NOT NULL DEFAULT 0  下载的进度
         * downloaded_status INTEGER NOT NULL DEFAULT 0  下载状态
         */
        public static final String COL_DOWNLOAD_ID = "font_download_id";
        public static final String COL_FONT_NAME = "font_name";
        public static final String COL_FONT_PATH = "font_path";
        public static final String COL_DOWNLOADED_URL = "downloaded_url";
        public static final String COL_DOWNLOADED_PROGRESS = "download_progress";
        public static final String COL_DOWNLOADED_STATUS = "downloaded_status";

        public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Joins the definitions with commas, giving "CREATE TABLE novel_reader_font_download (_id
         * INTEGER PRIMARY KEY AUTOINCREMENT,font_download_id INTEGER NOT NULL,...);". Because
         * name, path and URL are TEXT NOT NULL, an insert with any of them null fails.
         */
        private static String createTable() {
            List<String> column = new ArrayList<>();
            column.add("_id INTEGER PRIMARY KEY AUTOINCREMENT");
            column.add(COL_DOWNLOAD_ID + " " + "INTEGER NOT NULL");
            column.add(COL_FONT_NAME + " " + "TEXT NOT NULL");
            column.add(COL_FONT_PATH + " " + "TEXT NOT NULL");
            column.add(COL_DOWNLOADED_URL + " " + "TEXT NOT NULL");
            column.add(COL_DOWNLOADED_PROGRESS + " " + "INTEGER NOT NULL DEFAULT 0");
            column.add(COL_DOWNLOADED_STATUS + " " + "INTEGER NOT NULL DEFAULT 0");
            return "CREATE TABLE " + TABLE_NAME + " (" + TextUtils.join(",", column) + ");";
        }
    }

    /**
     * Reads the row the cursor is already positioned on; the caller must move the cursor first and
     * close it afterwards, since this method does neither.
     */
    public final DownloadItem readItem(Cursor cursor) {
        DownloadItem item = new DownloadItem();
        item.downloadId = cursor.getLong(cursor.getColumnIndex(FontDownload.COL_DOWNLOAD_ID));
        item.fontName = cursor.getString(cursor.getColumnIndex(FontDownload.COL_FONT_NAME));
        item.fontUrl = cursor.getString(cursor.getColumnIndex(FontDownload.COL_DOWNLOADED_URL));
        item.progress = cursor.getInt(cursor.getColumnIndex(FontDownload.COL_DOWNLOADED_PROGRESS));
        item.status = cursor.getInt(cursor.getColumnIndex(FontDownload.COL_DOWNLOADED_STATUS));
        item.filePath = cursor.getString(cursor.getColumnIndex(FontDownload.COL_FONT_PATH));
        return item;
    }

    /**
     * 按字体名查询下载记录，查询出错时返回null
     */
    public DownloadItem queryByName(String name) {
        String[] selectionArgs = {name};
        SQLiteDatabase db = helper.getReadableDatabase();
        // The item is created before the query, so when no row matches, a DownloadItem with
        // default fields is returned rather than null; null comes only from an exception.
        DownloadItem item = new DownloadItem();
        Cursor cursor = null;
        try {
            cursor = db.query(FontDownload.TABLE_NAME, null, FontDownload.COL_FONT_NAME + "=?", selectionArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first matching row is read, and any later rows with the same name are
                // ignored.
                cursor.moveToNext();
                item.downloadId = cursor.getLong(cursor.getColumnIndex(FontDownload.COL_DOWNLOAD_ID));
                item.fontName = cursor.getString(cursor.getColumnIndex(FontDownload.COL_FONT_NAME));
                item.filePath = cursor.getString(cursor.getColumnIndex(FontDownload.COL_FONT_PATH));
                item.fontUrl = cursor.getString(cursor.getColumnIndex(FontDownload.COL_DOWNLOADED_URL));
                item.status = cursor.getInt(cursor.getColumnIndex(FontDownload.COL_DOWNLOADED_STATUS));
                item.progress = cursor.getInt(cursor.getColumnIndex(FontDownload.COL_DOWNLOADED_PROGRESS));
            }
        } catch (Exception e) {
            VLog.e(TAG, "getFontDownloadItem : " + e.toString());
            return null;
        } finally {
            // The close runs in finally, so the cursor is released on the success path, on the
            // no-match path and after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }


    /**
     * Rows are matched by fontName, so every column of those rows, including the download id, is
     * replaced; if no row has that name, nothing changes.
     */
    public void updateItem(DownloadItem item) {
        ContentValues cv = new ContentValues();
        cv.put(FontDownload.COL_DOWNLOAD_ID, item.downloadId);
        cv.put(FontDownload.COL_FONT_NAME, item.fontName);
        cv.put(FontDownload.COL_FONT_PATH, item.filePath);
        cv.put(FontDownload.COL_DOWNLOADED_PROGRESS, item.progress);
        cv.put(FontDownload.COL_DOWNLOADED_URL, item.fontUrl);
        cv.put(FontDownload.COL_DOWNLOADED_STATUS, item.status);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.update(FontDownload.TABLE_NAME, cv, FontDownload.COL_FONT_NAME + " = ?", new String[]{item.fontName});
    }
}
