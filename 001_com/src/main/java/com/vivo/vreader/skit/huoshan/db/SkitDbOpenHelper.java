/*
 * Opens skit.db for the three stores, handing the connection out wrapped in DatabaseProxy, and
 * manages its schema. Creation goes through DbSchemaCallback. An upgrade drops all tables and
 * builds them again, and a downgrade does the same, so any version change discards the stored
 * favourites, history and skits.
 */
package com.vivo.vreader.skit.huoshan.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.android.base.base.databases.DatabaseProxy;
import com.vivo.vreader.skit.huoshan.bean.SkitDaoMaster;

import org.greenrobot.greendao.database.Database;

@SuppressLint("GreenDao")
public class SkitDbOpenHelper extends SkitDaoMaster.DevOpenHelper {
    public SkitDbOpenHelper(Context context, String name) {
        super(context, name);
    }

    public Database openDatabase() {
        try {
            // getReadableDatabase is where SQLite runs onCreate, onUpgrade or onDowngrade when the
            // stored version differs from the helper's version.
            return wrapDatabase(getReadableDatabase());
        } catch (Exception e) {
            // fall back to a wrapper without an open database
            return wrapDatabase(null);
        }
    }

    public Database wrapDatabase(SQLiteDatabase db) {
        return new DatabaseProxy(getDatabaseName(), db);
    }

    @Override
    public void onCreate(Database db) {
        new DbSchemaCallback(this).onCreate(db, false);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        new DbSchemaCallback(this).onUpgrade(db, true);
        // Dropping with ifExists true tolerates missing tables, and this create then rebuilds the
        // whole schema.
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // drop every table and create the schema again
        SkitDaoMaster.dropAllTables(new DatabaseProxy(getDatabaseName(), db), true);
        // This uses the SQLiteDatabase overload, which wraps the connection and reaches
        // onCreate(Database) above.
        onCreate(db);
    }
}
