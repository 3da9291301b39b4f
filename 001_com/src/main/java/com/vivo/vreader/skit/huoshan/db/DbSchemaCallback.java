/*
 * Schema listener for the skit database: creation builds every table through SkitDaoMaster, while
 * an upgrade only drops them and leaves recreating them to the caller. The constructor keeps
 * nothing from the helper.
 */
package com.vivo.vreader.skit.huoshan.db;

import com.vivo.android.base.base.databases.DatabaseListener;
import com.vivo.vreader.skit.huoshan.bean.SkitDaoMaster;

import org.greenrobot.greendao.database.Database;

public class DbSchemaCallback implements DatabaseListener {

    public DbSchemaCallback(SkitDbOpenHelper skitDbOpenHelper) {
    }

    @Override
    public void onCreate(Database db, boolean ifNotExists) {
        SkitDaoMaster.createAllTables(db, ifNotExists);
    }

    @Override
    public void onUpgrade(Database db, boolean ifExists) {
        SkitDaoMaster.dropAllTables(db, ifExists);
    }
}
