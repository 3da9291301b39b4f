package com.vivo.android.base.base.databases;

import android.database.sqlite.SQLiteStatement;

import java.util.List;

/**
 * Base for DAOs. Subclasses supply initDao() and getGreenDao(). The generic T types the dao field
 * and E the entity.
 */
public abstract class BaseDao<T, E> {
    public String tableName;
    public T dao;

    public BaseDao() {
        DbTable dbTable = (DbTable) getClass().getAnnotation(DbTable.class);
        this.tableName = dbTable == null ? getClass().getSimpleName() : dbTable.dbName();
        // initDao() is called from the base constructor, so it runs before the subclass's own
        // field initializers and must not depend on them.
        initDao();
    }

    public abstract void initDao();

    public abstract org.greenrobot.greendao.a_2<E, ?> getGreenDao();

    /**
     * An empty list returns before getGreenDao() is called. A null greenDao makes the call a
     * no-op.
     */
    public void insertAll(List<E> list) {
        if (list.size() < 1) {
            return;
        }
        org.greenrobot.greendao.a_2<E, ?> greenDao = getGreenDao();
        if (greenDao == null) {
            return;
        }
        greenDao.i(list);
    }

    /**
     * Null or empty lists and a null greenDao return without touching the database. Every entity
     * is written in one pass, inside the calls on greenDao.b.
     */
    public void insertInTransaction(List<E> list) {
        if (list == null) {
            return;
        }
        if (list.size() < 1) {
            return;
        }
        org.greenrobot.greendao.a_2<E, ?> greenDao = getGreenDao();
        if (greenDao == null) {
            return;
        }
        // The same statement object is reused for every entity in the list.
        org.greenrobot.greendao.database.c statement = greenDao.f.c();
        greenDao.b.a();
        RuntimeException txException = null;
        try {
            // The lock on the shared statement keeps other threads from using it while this loop
            // binds values into it.
            synchronized (statement) {
                org.greenrobot.greendao.identityscope.a_2<?, E> identityScope = greenDao.d_3;
                // The identity scope, if present, stays locked for the whole loop so no entity is
                // observed half-inserted.
                if (identityScope != null) {
                    identityScope.lock();
                }
                try {
                    // The first branch casts the object from e() to SQLiteStatement, so that
                    // object must be a SQLiteStatement whenever greenDao.c is true.
                    if (greenDao.c) {
                        SQLiteStatement rawStatement = (SQLiteStatement) statement.e();
                        for (E entity : list) {
                            greenDao.x(entity, rawStatement, false);
                        }
                    } else {
                        for (E entity : list) {
                            greenDao.y(entity, statement, false);
                        }
                    }
                } finally {
                    // Unlocking happens in finally so a failure on one entity cannot leave the
                    // scope locked.
                    org.greenrobot.greendao.identityscope.a_2<?, E> lockedScope = greenDao.d_3;
                    if (lockedScope != null) {
                        lockedScope.unlock();
                    }
                }
            }
            greenDao.b.e();
        } catch (RuntimeException e) {
            // Only RuntimeException is held back. Errors skip this and propagate after the finally
            // block runs.
            txException = e;
        } finally {
            try {
                // This call always runs, whether the loop succeeded or failed.
                greenDao.b.h();
            } catch (RuntimeException e) {
                // 结束事务失败时，优先抛出事务中的原始异常
                if (txException != null) {
                    // When both the loop and this call fail, the loop's exception wins and this
                    // one is only logged.
                    org.brotli.dec.e.a_2.d("Could not end transaction (rethrowing initial exception)", e);
                    throw txException;
                } else {
                    throw e;
                }
            }
        }
        // The loop's exception is rethrown only after the finally call has completed normally.
        if (txException != null) {
            throw txException;
        }
    }
}
