package com.vivo.android.base.base.databases;

import java.util.List;

/**
 * Base for DAOs. Subclasses supply initDao() and getGreenDao(). The generic T types the dao field
 * and E the entity.
 */
public abstract class BaseDao<T, E> {
    public String tableName;
    public T dao;

    public BaseDao() {
        DbTable dbTable = getClass().getAnnotation(DbTable.class);
        this.tableName = dbTable == null ? getClass().getSimpleName() : dbTable.dbName();
        // initDao() is called from the base constructor, so it runs before the subclass's own
        // field initializers and must not depend on them.
        initDao();
    }

    public abstract void initDao();

    public abstract org.greenrobot.greendao.AbstractDao<E, ?> getGreenDao();

    /**
     * An empty list returns before getGreenDao() is called. A null greenDao makes the call a
     * no-op.
     */
    public void insertAll(List<E> list) {
        if (list.size() < 1) {
            return;
        }
        org.greenrobot.greendao.AbstractDao<E, ?> greenDao = getGreenDao();
        if (greenDao == null) {
            return;
        }
        greenDao.insertInTx(list);
    }

    /**
     * Null or empty lists and a null greenDao return without touching the database. Every entity
     * is written in one pass inside one transaction; if ending the transaction fails after the
     * loop failed, the loop's exception wins.
     */
    public void insertInTransaction(List<E> list) {
        if (list == null) {
            return;
        }
        if (list.size() < 1) {
            return;
        }
        org.greenrobot.greendao.AbstractDao<E, ?> greenDao = getGreenDao();
        if (greenDao == null) {
            return;
        }
        // The dao writes every entity through its shared insert statement, with the identity
        // scope locked for the whole loop.
        greenDao.insertInTx(list);
    }
}
