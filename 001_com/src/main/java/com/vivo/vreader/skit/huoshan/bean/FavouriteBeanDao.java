/*
 * Maps FavouriteBean to the favourite table with two columns: ID, the text primary key, and
 * create_time. It can read rows joined with their skit, so each favourite arrives with its
 * HuoshanSkitBean already set. attachEntity hands the constructor's session to each entity, which
 * lets lazy relation loading and the entity's own delete, refresh and update work.
 */
package com.vivo.vreader.skit.huoshan.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.internal.DaoConfig;

public class FavouriteBeanDao extends AbstractDao<FavouriteBean, String> {
    public static final String TABLENAME = "favourite";

    public static class Properties {
        /**
         * Ordinals 0 and 1 match the cursor offsets read by readKey and readEntity and the bind
         * slots 1 and 2 used by bindValues.
         */
        public static final Property Id = new Property(0, String.class, "id", true, "ID");
        public static final Property CreateTime = new Property(1, long.class, "createTime", false, "create_time");
    }

    public String tableName;

    public SkitDaoSession daoSession;

    /** Select of favourites joined with their skits, built on first use. */
    public String selectDeep;

    public FavouriteBeanDao(DaoConfig config, SkitDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    public void bindValues(SQLiteStatement stmt, FavouriteBean obj) {
        FavouriteBean entity = obj;
        // Bindings are cleared first, so a null id leaves slot 1 as NULL instead of a value left
        // over from an earlier use of the statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getCreateTime());
    }

    /**
     * Same binding as above, through greenDAO's database statement abstraction.
     */
    @Override
    public void bindValues(DatabaseStatement stmt, FavouriteBean obj) {
        FavouriteBean entity = obj;
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getCreateTime());
    }

    @Override
    public void attachEntity(FavouriteBean obj) {
        obj.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; it is 0 for a plain query.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public void readEntity(Cursor cursor, FavouriteBean obj, int offset) {
        FavouriteBean entity = obj;
        // Overwrites the fields of an existing entity in place from the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreateTime(cursor.getLong(offset + 1));
    }

    @Override
    public String getKey(FavouriteBean obj) {
        FavouriteBean entity = obj;
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Reads all rows of the cursor together with the joined skit bean. */
    public List<FavouriteBean> readEntities(Cursor cursor) {
        // An empty cursor returns an empty list without ever locking the identity scope.
        int count = cursor.getCount();
        List<FavouriteBean> list = new ArrayList<FavouriteBean>(count);

        if (cursor.moveToFirst()) {
            IdentityScope<String, FavouriteBean> identityScope = this.identityScope;
            if (identityScope != null) {
                // The scope stays locked for the whole loop and is unlocked in finally, so an
                // exception while reading does not leave it locked.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Favourite columns start at offset 0; the joined skit bean is read from the
                    // same row starting at config.allColumns.length.
                    FavouriteBean entity = loadCurrent(cursor, 0, false);

                    // The two favourite columns sit at offsets 0 and 1, so the skit columns start
                    // at offset 2. setBean then replaces the favourite id with the skit id.
                    HuoshanSkitBean bean = loadCurrentOther(daoSession.huoshanSkitDao, cursor, config.allColumns.length);
                    entity.setBean(bean);

                    list.add(entity);
                } while (cursor.moveToNext());

            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }

        return list;
    }

    @Override
    public FavouriteBean readEntity(Cursor cursor, int offset) {
        FavouriteBean entity = new FavouriteBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.getLong(offset + 1) // createTime
        );
        return entity;
    }

    @Override
    public String updateKeyAfterInsert(FavouriteBean obj, long rowId) {
        // The key is the string id, so the SQLite row id returned by the insert is not used.
        return obj.getId();
    }


    @Override
    public boolean hasKey(FavouriteBean entity) {
        return entity.getId() != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
