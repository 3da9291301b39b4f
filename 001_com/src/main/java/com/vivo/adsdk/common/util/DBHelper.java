/*
 * Builds and maintains the SQLite schema for the ad SDK's local store: ad records, report URLs,
 * visibility reports, material download tasks, hot-start ad materials, serialized report strings
 * and spare ads. onCreate runs every table-creation method in a fixed sequence. Both onUpgrade and
 * onDowngrade drop every table and then call onCreate, so any change in schema version discards
 * stored rows instead of migrating them. Three ad tables share one column layout through
 * createVivoAd.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "vivoadsdk.db";
    /**
     * Schema version used by the shorter constructors; changing it makes the next open call
     * onUpgrade or onDowngrade, which wipes and recreates all nine tables.
     */
    private static final int VERSION = 28;
    private static final String TAG = "DBHelper";

    public DBHelper(Context context) {
        // Passes the application context rather than the caller's context; the other constructors
        // pass the context through as given.
        this(context.getApplicationContext(), DB_NAME);
    }

    public DBHelper(Context context, String name) {
        this(context, name, VERSION);
    }

    public DBHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        VADLog.i(TAG, "onCreate(SQLiteDatabase db)");
        // One try block covers every create call, so if one CREATE fails the tables after it are
        // not created and the error is only logged. vivo_ad_hot is created before
        // vivo_ad_material_hot, whose foreign key refers to it.
        try {
            createADTable(db);
            createReprotUrlTable(db);
            createMaterialTaskTable(db);
            createVivoAdHotTable(db); // 创建vivo_ad_hot表
            createHotADMaterialTable(db); // 创建vivo_ad_material_hot表
            createReportAdSerialStrTable(db);
            createVisiableReprotUrlTable(db);
            createSpareAd(db);
            createVivoAdPerformanceSplashTable(db); // 创建vivo_ad_cache_splash表
        } catch (Exception error) {
            VADLog.e(TAG, "onCreate Error...", error);
        }
    }

    /**
     * 创建性能SDK开屏广告数据表vivo_ad_cache_splash
     */
    private void createVivoAdPerformanceSplashTable(SQLiteDatabase db) {
        createVivoAd(db, "vivo_ad_cache_splash");
    }

    /**
     * 创建开屏广告数据表vivo_ad_hot
     */
    private void createVivoAdHotTable(SQLiteDatabase db) {
        createVivoAd(db, "vivo_ad_hot");
    }

    /**
     * This list must name every table that onCreate creates. A table left out would survive a
     * version change with its old columns, because each CREATE TABLE IF NOT EXISTS leaves an
     * existing table untouched.
     */
    private void dropAllTable(SQLiteDatabase db) {
        // If one DROP throws, the drops after it are skipped and those tables keep their old
        // schema when onCreate runs.
        try {
            db.execSQL("DROP TABLE IF EXISTS vivo_report_url");
            db.execSQL("DROP TABLE IF EXISTS vivo_visiable_report_url");
            db.execSQL("DROP TABLE IF EXISTS vivo_ad");
            db.execSQL("DROP TABLE IF EXISTS vivo_material_task");
            // The material table is dropped before vivo_ad_hot, the parent table that its foreign
            // key references.
            db.execSQL("DROP TABLE IF EXISTS vivo_ad_material_hot");
            db.execSQL("DROP TABLE IF EXISTS vivo_ad_hot");
            db.execSQL("DROP TABLE IF EXISTS vivo_report_ad_serial_str");
            db.execSQL("DROP TABLE IF EXISTS spare_ad");
            db.execSQL("DROP TABLE IF EXISTS vivo_ad_cache_splash");
        } catch (Exception e) {
            VADLog.e(TAG, "dropAllTable..., error: " + e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        VADLog.i(TAG, "onDowngrade version from " + oldVersion + " to " + newVersion);
        // Example: a database stored at version 29 opened with VERSION 28 takes this branch, and
        // all tables come back empty.
        if (newVersion < oldVersion) {
            dropAllTable(db);
            onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        VADLog.i(TAG, "onUpgrade version from " + oldVersion + " to " + newVersion);
        // Example: a database at version 27 opened with VERSION 28 loses its cached ads and
        // pending reports, because every table is dropped and recreated empty.
        if (newVersion > oldVersion) {
            dropAllTable(db);
            onCreate(db);
        }
    }

    /**
     * 创建上报url数据表vivo_report_url
     */
    private void createReprotUrlTable(SQLiteDatabase db) {
        // The LONG columns get NUMERIC affinity under SQLite's type rules, and report_flag's
        // varchar(1) gets TEXT affinity, with no length limit enforced.
        db.execSQL("CREATE TABLE IF NOT EXISTS vivo_report_url ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT," + "type INTEGER," + "level INTEGER,"
                + "url TEXT," + "report_flag varchar(1)," + "timestamp LONG," + "create_time LONG,"
                + "retry_time INTEGER," + "touch_x FLOAT," + "touch_y FLOAT," + "ad_left_top_x FLOAT,"
                + "ad_left_top_y FLOAT," + "ad_right_bottom_x FLOAT," + "ad_right_bottom_y FLOAT,"
                + "real_x FLOAT," + "real_y FLOAT," + "play_mode INTEGER," + "play_progress INTEGER,"
                + "play_duration INTEGER," + "topViewPart TEXT," + "subPuuid TEXT," + "materialId TEXT,"
                + "monitorScene INTEGER," + "sdkType INTEGER" + ");");
    }

    // 可视化上报数据表
    private void createVisiableReprotUrlTable(SQLiteDatabase db) {
        // Keeps the same core report columns as vivo_report_url. It has no ad corner,
        // real-coordinate or later columns, and adds the five TEXT columns vx, ve, vg, vd and vf.
        db.execSQL("CREATE TABLE IF NOT EXISTS vivo_visiable_report_url ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type INTEGER,"
                + "level INTEGER,"
                + "url TEXT,"
                + "report_flag varchar(1),"
                + "timestamp LONG,"
                + "create_time LONG,"
                + "retry_time INTEGER,"
                + "touch_x FLOAT,"
                + "touch_y FLOAT,"
                + "play_mode INTEGER,"
                + "play_progress INTEGER,"
                + "play_duration INTEGER,"
                + "vx TEXT,"
                + "ve TEXT,"
                + "vg TEXT,"
                + "vd TEXT,"
                + "vf TEXT);");
    }

    /**
     * 创建广告数据表vivo_ad
     */
    private void createADTable(SQLiteDatabase db) {
        createVivoAd(db, "vivo_ad");
    }

    /**
     * 抽离出广告表的创建代码
     *
     * @param db        SQLiteDatabase
     * @param tableName 表名，固定前缀vivo_ad
     */
    private void createVivoAd(SQLiteDatabase db, String tableName) {
        // This column list defines vivo_ad, vivo_ad_hot and vivo_ad_cache_splash, so adding or
        // renaming a column here changes all three. tableName is concatenated directly into the
        // SQL; the shown callers pass only fixed names. linkUrlPreload and link_url_preload are
        // separate columns. ad_custom_h5_source is the only column with a default (0); other
        // columns omitted from an insert are NULL.
        db.execSQL(new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (").append("id")
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append("jsonStr")
                .append(" TEXT,").append("position_id").append(" TEXT,").append("ad_group_id").append(" TEXT,")
                .append("ad_uuid").append(" TEXT,").append("ad_type").append(" INTEGER,").append("ad_style")
                .append(" INTEGER,").append("file_flag").append(" INTEGER,").append("dsp_id")
                .append(" TEXT,").append("priority").append(" INTEGER,").append("ad_order")
                .append(" INTEGER,").append("target_times").append(" TEXT,").append("token")
                .append(" TEXT,").append("materials").append(" TEXT,").append("app_info")
                .append(" TEXT,").append("rpk_app").append(" TEXT,").append("tag")
                .append(" TEXT,").append("link_url").append(" TEXT,").append("webview_type")
                .append(" INTEGER,").append("dld_type").append(" INTEGER,").append("linkUrlPreload")
                .append(" INTEGER,").append("link_url_preload").append(" INTEGER,").append("deep_link")
                .append(" TEXT,").append("quick_link").append(" TEXT,").append("show_time")
                .append(" INTEGER,").append("countdown").append(" INTEGER,").append("jump_button")
                .append(" INTEGER,").append("click_redirect").append(" INTEGER,").append("click_area")
                .append(" INTEGER,").append("viewability_urls").append(" TEXT,").append("dislikes")
                .append(" TEXT,").append("dislike_url").append(" TEXT,").append("cache_expires")
                .append(" TEXT,").append("distribution_type").append(" INTEGER,").append("source")
                .append(" TEXT,").append("source_avatar").append(" TEXT,").append("buttons")
                .append(" TEXT,").append("ad_logo").append(" TEXT,").append("ad_text")
                .append(" TEXT,").append("guide_bar_tag").append(" TEXT,").append("bottom_bar_action")
                .append(" INTEGER,").append("ad_custom_h5_source")
                .append(" INTEGER DEFAULT 0,").append("buttonDelayShow").append(" INTEGER,").append("validate_min_from")
                .append(" INTEGER,").append("validate_max_end").append(" INTEGER,").append("abandon")
                .append(" INTEGER,").append("deleted").append(" INTEGER,").append("load_timestamp")
                .append(" INTEGER,").append("show_timestamp").append(" INTEGER,").append("click_timestamp")
                .append(" INTEGER,").append("req_id").append(" TEXT,").append("reprot_ids").append(" TEXT,").append("sdkExtConfig")
                .append(" TEXT,").append("install_referrer").append(" TEXT,").append("flow_buttons")
                .append(" TEXT").append(");").toString());
    }

    // 存放热启动广告的关联素材的数据表
    private void createHotADMaterialTable(SQLiteDatabase db) {
        // Deleting a vivo_ad_hot row removes its material rows through ON DELETE CASCADE only on a
        // connection where foreign key enforcement is on, which SQLite leaves off by default. The
        // varchar(100) limits are not enforced.
        db.execSQL("CREATE TABLE IF NOT EXISTS vivo_ad_material_hot ("
                + "id_material INTEGER PRIMARY KEY AUTOINCREMENT," + " INTEGER," + "MaterialUUID varchar(100),"
                + "ad_id INTEGER," + "PicUrl varchar(100)," + "ad_create_time LONG,"
                + "FOREIGN KEY (ad_id) REFERENCES vivo_ad_hot(id) ON DELETE CASCADE);");
    }

    private void createMaterialTaskTable(SQLiteDatabase db) {
        // Each row pairs one material URL with the time it was recorded.
        db.execSQL("CREATE TABLE IF NOT EXISTS vivo_material_task (" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "create_time LONG," + "material_url TEXT" + ");");
    }

    private void createReportAdSerialStrTable(SQLiteDatabase db) {
        // report_type is declared varchar(100), but SQLite stores longer strings without
        // truncating them.
        db.execSQL("CREATE TABLE IF NOT EXISTS vivo_report_ad_serial_str ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT," + "report_type varchar(100),"
                + "serial_str TEXT," + "create_time LONG" + ");");
    }

    private void createSpareAd(SQLiteDatabase db) {
        // Holds a spare ad's uuid, full JSON and material URL, with start_time, end_time and
        // timestamp stored as LONG, which gets NUMERIC affinity.
        db.execSQL(new StringBuilder("CREATE TABLE IF NOT EXISTS ").append("spare_ad").append(" (").append("id")
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ").append("ad_uuid").append(" TEXT, ")
                .append("jsonStr").append(" TEXT, ").append("material_url").append(" TEXT, ").append("start_time")
                .append(" LONG, ").append("end_time").append(" LONG, ").append("timestamp").append(" LONG ").append(");").toString());
    }
}
