package com.vivo.vreader.skit.huoshan.bean;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class SkitDaoMaster extends AbstractDaoMaster {
    public SkitDaoMaster(Database db) {
        super(db, 2);
        registerDaoClass(FavouriteBeanDao.class);
        registerDaoClass(HistoryBeanDao.class);
        registerDaoClass(HuoshanSkitBeanDao.class);
    }

    @Override
    public SkitDaoSession newSession() {
        return new SkitDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public SkitDaoSession newSession(IdentityScopeType type) {
        return new SkitDaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the favourite, history and huoshan_skit tables. With ifNotExists true, tables that
     * already exist are left alone rather than making execSQL fail. Column names and types must
     * match what the generated DAOs read and write.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        StringBuilder favouriteSql = new StringBuilder("CREATE TABLE ");
        favouriteSql.append(ifNotExists ? "IF NOT EXISTS " : "");
        favouriteSql.append("\"favourite\" (\"ID\" TEXT PRIMARY KEY NOT NULL ,\"create_time\" INTEGER NOT NULL );");
        db.execSQL(favouriteSql.toString());
        StringBuilder historySql = new StringBuilder("CREATE TABLE ");
        historySql.append(ifNotExists ? "IF NOT EXISTS " : "");
        historySql.append("\"history\" (\"ID\" TEXT PRIMARY KEY NOT NULL ,\"create_time\" INTEGER NOT NULL ,\"record\" TEXT,\"watch_duration\" INTEGER NOT NULL );");
        db.execSQL(historySql.toString());
        StringBuilder skitSql = new StringBuilder("CREATE TABLE ");
        skitSql.append(ifNotExists ? "IF NOT EXISTS " : "");
        skitSql.append("\"huoshan_skit\" (\"skit_id\" TEXT PRIMARY KEY NOT NULL ,\"group_id\" TEXT,\"skit_name\" TEXT,\"cover_url\" TEXT,\"rgb\" TEXT,\"status\" INTEGER NOT NULL ,\"update_status\" INTEGER NOT NULL ,\"chapter_count\" INTEGER NOT NULL ,\"brief\" TEXT,\"category\" TEXT,\"keywords\" TEXT,\"start_charge_chapter\" TEXT,\"gender\" INTEGER NOT NULL ,\"read_count\" INTEGER NOT NULL ,\"source\" TEXT,\"collect_num\" INTEGER NOT NULL );");
        db.execSQL(skitSql.toString());
    }

    /**
     * Drops all three tables in creation order. With ifExists false, a table that is missing makes
     * execSQL fail, and later tables are not dropped.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        StringBuilder favouriteSql = new StringBuilder("DROP TABLE ");
        favouriteSql.append(ifExists ? "IF EXISTS " : "");
        favouriteSql.append("\"favourite\"");
        db.execSQL(favouriteSql.toString());
        StringBuilder historySql = new StringBuilder("DROP TABLE ");
        historySql.append(ifExists ? "IF EXISTS " : "");
        historySql.append("\"history\"");
        db.execSQL(historySql.toString());
        StringBuilder skitSql = new StringBuilder("DROP TABLE ");
        skitSql.append(ifExists ? "IF EXISTS " : "");
        skitSql.append("\"huoshan_skit\"");
        db.execSQL(skitSql.toString());
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
    }

    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The schema version is fixed at 2. Raising it makes the underlying SQLiteOpenHelper
            // run its upgrade path on existing databases.
            super(context, name, 2);
        }
    }
}
