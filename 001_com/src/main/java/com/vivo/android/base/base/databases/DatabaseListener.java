/*
 * Callback pair receiving the greenDAO database at create and upgrade time, each with a boolean
 * flag.
 */
package com.vivo.android.base.base.databases;

public interface DatabaseListener {
    void onCreate(org.greenrobot.greendao.database.Database db, boolean isCreated);

    void onUpgrade(org.greenrobot.greendao.database.Database db, boolean isUpgrade);
}
