package com.vivo.android.base.base.databases;

public interface DatabaseListener {
    /**
     * The database argument has the same interface type that DatabaseProxy implements, so a proxy
     * can be passed here.
     */
    void onCreate(org.greenrobot.greendao.database.a_2 db, boolean isCreated);

    void onUpgrade(org.greenrobot.greendao.database.a_2 db, boolean isUpgrade);
}
