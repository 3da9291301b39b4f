/*
 * Opens one process-wide SQLite database, "bookShelf.db" at schema version 15, through a lazily
 * created singleton, and owns its schema. The create hook builds four tables from scratch, the
 * upgrade hook patches older files, and the downgrade hook wipes and rebuilds. Upgrade blocks form
 * a cascade, so a file at version 10 runs every block from 11 to 15 in order, while one at 14 runs
 * only the last. Each step catches and logs its own failure, so one failed statement does not stop
 * the steps after it.
 */
package com.vivo.vreader.novel.bookshelf.mvp.model;

import android.database.sqlite.SQLiteDatabase;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.db.BaseDbHelper;

public class BookShelfDbHelper extends BaseDbHelper {

    private static final String TAG = "NOVEL_BookShelfDbHelper";
    public static volatile BookShelfDbHelper instance;

    public BookShelfDbHelper() {
        // The 15 here is the bound the upgrade cascade is written against, since each block tests
        // oldVersion < N for N up to 15. A schema change needs a higher number, a new block in
        // onUpgrade and the same column in onCreate.
        super(AdSdkUtils.getCoreContext(), "bookShelf.db", 15);
    }

    /**
     * Double-checked locking. The first null test skips the lock once the helper exists, and the
     * second, inside the lock, stops two threads that both saw null from building two helpers. The
     * field is volatile so readers outside the lock see a fully built object.
     */
    public static BookShelfDbHelper getInstance() {
        if (instance == null) {
            synchronized (BookShelfDbHelper.class) {
                if (instance == null) {
                    instance = new BookShelfDbHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        VivoLog.info(TAG, "onCreate");
        // create table
        db.execSQL("DROP TABLE IF EXISTS books");
        // The defaults update_state -1, status 3, read_mode_type -1 and free_type 2 match the
        // initial values of the same fields in ShelfBook.
        db.execSQL("CREATE TABLE books(_id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT, author TEXT, title TEXT, custom_title TEXT, create_time INTEGER NOT NULL DEFAULT 0, sort_order INTEGER NOT NULL DEFAULT 0, page_offset TEXT, book_id TEXT, cover TEXT, book_type INTEGER NOT NULL DEFAULT 0, original INTEGER NOT NULL DEFAULT 0, url_remote TEXT, page_offset_remote TEXT, last_read_time INTEGER NOT NULL DEFAULT 0, last_title_modified_time INTEGER NOT NULL DEFAULT 0, last_order_modified_time INTEGER NOT NULL DEFAULT 0, last_operator_time INTEGER NOT NULL DEFAULT 0, last_domain TEXT, last_domain_modified_time INTEGER NOT NULL DEFAULT 0, is_recommend INTEGER NOT NULL DEFAULT 0, web_novel_cover_type INTEGER NOT NULL DEFAULT 0, latest_chapter_name TEXT, update_time INTEGER NOT NULL DEFAULT 0, update_state INTEGER NOT NULL DEFAULT -1, status INTEGER NOT NULL DEFAULT 3, latest_chapter_order INTEGER NOT NULL DEFAULT 0, read_mode_type INTEGER NOT NULL DEFAULT -1, free_type INTEGER NOT NULL DEFAULT 2, book_info_json TEXT, state INTEGER NOT NULL DEFAULT 0, from_source TEXT);");
        db.execSQL("DROP TABLE IF EXISTS book_records");
        db.execSQL("CREATE TABLE book_records(_id INTEGER PRIMARY KEY AUTOINCREMENT,book_id TEXT, book_record TEXT, book_teenager_type INTEGER NOT NULL DEFAULT 0 ,update_time INTEGER NOT NULL DEFAULT 0);");
        db.execSQL("DROP TABLE IF EXISTS book_browser_historys");
        db.execSQL("CREATE TABLE book_browser_historys(_id INTEGER PRIMARY KEY AUTOINCREMENT,book_id TEXT, title TEXT, author TEXT, cover TEXT, web_novel_cover_type INTEGER, latest_chapter_name TEXT, last_domain TEXT, web_novel_detail_url TEXT, web_start_read_url TEXT, free_type INTEGER, book_type INTEGER, from_type INTEGER, last_reader_page_offset TEXT, last_time_millis LONG, from_source TEXT, extra TEXT, sync_status INTEGER);");
        db.execSQL("DROP TABLE IF EXISTS personal_info_collect");
        db.execSQL("CREATE TABLE personal_info_collect(_id INTEGER PRIMARY KEY AUTOINCREMENT,tag TEXT, content TEXT, day_time LONG, day_use_count INTEGER);");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        VivoLog.info(TAG, "onDowngrade");
        // clear private data
        CashTaskUtils.dropAllTables(db);
        // recreate table
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        VivoLog.info(TAG, "onUpgrade, oldVersion:" + oldVersion + ", newVersion:" + newVersion);
        // The ALTER has its own try block, so if it fails (SQLite rejects a duplicate column, for
        // example) the table drops below still run.
        if (oldVersion < 11) {
            try {
                db.execSQL("ALTER TABLE books ADD COLUMN book_info_json TEXT ");
            } catch (Exception e) {
                VivoLog.error(TAG, "add column bookInfoJson error", e);
            }
            try {
                db.execSQL("DROP TABLE IF EXISTS bookmarks");
                db.execSQL("DROP TABLE IF EXISTS already_buy_books");
            } catch (Exception e) {
                VivoLog.error(TAG, "drop table error", e);
            }
        }
        if (oldVersion < 12) {
            try {
                db.execSQL("ALTER TABLE book_records ADD COLUMN book_teenager_type INTEGER NOT NULL DEFAULT 0 ");
            } catch (Exception e) {
                VivoLog.error(TAG, "add column bookInfoJson error", e);
            }
        }
        if (oldVersion < 13) {
            try {
                db.execSQL("ALTER TABLE books ADD COLUMN state INTEGER NOT NULL DEFAULT 0 ");
            } catch (Exception e) {
                VivoLog.error(TAG, "add column state error", e);
            }
        }
        if (oldVersion < 14) {
            try {
                db.execSQL(" ALTER TABLE book_browser_historys ADD COLUMN extra TEXT ");
            } catch (Exception e) {
                VivoLog.error(TAG, "add column EXTRA error", e);
            }
        }
        // Version 15 rebuilds personal_info_collect instead of altering it, so its existing rows
        // are discarded on this upgrade. The new layout is identical to the one in onCreate.
        if (oldVersion < 15) {
            try {
                db.execSQL("DROP TABLE IF EXISTS personal_info_collect");
                db.execSQL("CREATE TABLE personal_info_collect(_id INTEGER PRIMARY KEY AUTOINCREMENT,tag TEXT, content TEXT, day_time LONG, day_use_count INTEGER);");
            } catch (Exception e) {
                VivoLog.error(TAG, "createTablePersonalInfoCollect error", e);
            }
        }
    }

}
