/*
 * Maps HistoryBean entities to the "history" table through greenDAO, storing the
 * HuoshanSkitChapterRecord as a JSON string in the record column. Besides the standard bind and
 * read callbacks, it offers a joined query: queryBeans builds a cached SELECT that LEFT JOINs
 * huoshan_skit on the history ID, and readBeans turns each cursor row into a HistoryBean with its
 * HuoshanSkitBean attached. The column order in Properties, bindValues and readEntity must stay
 * the same (id, create_time, record, watch_duration), because the bind indices and cursor offsets
 * are positional.
 */
package com.vivo.vreader.skit.huoshan.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.vreader.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

public class HistoryBeanDao extends AbstractDao<HistoryBean, String> {

    /**
     * DDL Table Name
     */
    public static final String TABLENAME = "history";

    public final SkitBeanMarker converter = new SkitBeanMarker();
    /**
     * Cached SELECT ... FROM ... LEFT JOIN prefix, built on the first queryBeans call and reused
     * by later calls; only the where part changes between queries.
     */
    public String selectSql;

    /**
     * Kept so readBeans and queryBeans can reach huoshanSkitDao and so attachEntity can hand the
     * session to loaded entities.
     */
    public SkitDaoSession daoSession;

    public HistoryBeanDao(DaoConfig config, SkitDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Expects a cursor from queryBeans, where each row holds the history columns first and the
     * skit columns after them. An empty cursor fails moveToFirst and returns an empty list. The
     * identity scope is locked once for the whole loop, so loadCurrent is called with lock=false.
     * The finally block releases the lock even if reading a row throws.
     */
    public List<HistoryBean> readBeans(Cursor cursor) {
        int count = cursor.getCount();
        List<HistoryBean> beans = new ArrayList<>(count);
        if (cursor.moveToFirst()) {
            if (this.identityScope != null) {
                this.identityScope.lock();
                this.identityScope.reserveRoom(count);
            }
            try {
                do {
                    HistoryBean entity = loadCurrent(cursor, 0, false);
                    // the joined skit columns follow the history columns
                    HuoshanSkitBean bean = loadCurrentOther(daoSession.huoshanSkitDao, cursor, config.allColumns.length);
                    // With the LEFT JOIN, a history row with no matching skit has a null skit_id,
                    // and greenDAO returns null for that joined part, so getBean can be null.
                    entity.setBean(bean);
                    beans.add(entity);
                } while (cursor.moveToNext());
            } finally {
                if (this.identityScope != null) {
                    this.identityScope.unlock();
                }
            }
        }
        return beans;
    }

    /**
     * where is appended right after the prefix's trailing space, so it must be a complete clause
     * such as WHERE T."ID"=?, with selectionArgs filling its ? placeholders. The cursor is closed
     * in finally, so callers get only the detached list.
     */
    public List<HistoryBean> queryBeans(String where, String... selectionArgs) {
        Database db = this.db;
        final StringBuilder builder = new StringBuilder();
        if (selectSql == null) {
            StringBuilder selectBuilder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(selectBuilder, "T",
                    config.allColumns);
            // History columns come first and skit columns second. readBeans relies on this order
            // when it reads the skit part at offset config.allColumns.length.
            selectBuilder.append(',');
            SqlUtils.appendColumns(selectBuilder, "T0",
                    daoSession.huoshanSkitDao.getAllColumns());
            // The history ID holds the skit id, so T."ID" = T0."skit_id" pairs each watch record
            // with its skit's metadata.
            selectSql = selectBuilder.append(" FROM ").append(TABLENAME).append(" T")
                    .append(" LEFT JOIN huoshan_skit").append(" T0 ON T.\"ID\"=T0.\"skit_id\"")
                    .append(' ').toString();
        }
        builder.append(selectSql).append(where);
        Cursor cursor = db.rawQuery(builder.toString(), selectionArgs);
        try {
            return readBeans(cursor);
        } finally {
            cursor.close();
        }
    }

    @Override
    public void attachEntity(HistoryBean e) {
        e.__setDaoSession(daoSession);
    }

    /**
     * Binding HistoryBean object and its corresponding SQL object by index
     */
    @Override
    public void bindValues(SQLiteStatement stmt, HistoryBean o) {
        HistoryBean entity = o;
        // Clearing first means a null id or record leaves its parameter unbound, so it is written
        // as SQL NULL rather than a value left over from the previous entity.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // Bind indices are 1-based: each one is the Properties ordinal plus one, so CreateTime
        // (ordinal 1) binds at 2.
        stmt.bindLong(2, entity.getCreateTime());

        HuoshanSkitChapterRecord record = entity.getRecord();
        if (record != null) {
            // The record is stored as JSON text, and readEntity parses it back with
            // JsonUtils.fromJsonString.
            stmt.bindString(3, JsonUtils.toJsonString(record));
        }
        stmt.bindLong(4, entity.getWatchDuration());
    }

    /**
     * Same binding as the SQLiteStatement overload, for greenDAO's Database wrapper; both must
     * change together.
     */
    @Override
    public void bindValues(DatabaseStatement stmt, HistoryBean o) {
        HistoryBean entity = o;
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getCreateTime());

        HuoshanSkitChapterRecord record = entity.getRecord();
        if (record != null) {
            stmt.bindString(3, JsonUtils.toJsonString(record));
        }
        stmt.bindLong(4, entity.getWatchDuration());
    }

    @Override
    public String getKey(HistoryBean entity) {
        HistoryBean bean = entity;
        return bean != null ? bean.getId() : null;
    }

    /**
     * Read object corresponding to HistoryBean from SQL and its index
     */
    @Override
    public HistoryBean readEntity(Cursor cursor, int offset) {
        // Reads four columns from offset. A NULL id or record becomes null, while createTime and
        // watchDuration are read without a null check because they are primitive longs.
        HistoryBean entity = new HistoryBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : JsonUtils
                        .fromJsonString(cursor.getString(offset + 2), HuoshanSkitChapterRecord.class),
                cursor.getLong(offset + 3));
        return entity;
    }

    /**
     * Refreshes an existing entity in place, using the same offsets and JSON parsing as the
     * constructing readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, HistoryBean o, int offset) {
        HistoryBean entity = o;
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreateTime(cursor.getLong(offset + 1));
        entity.setRecord(cursor.isNull(offset + 2) ? null
                : JsonUtils.fromJsonString(cursor.getString(offset + 2), HuoshanSkitChapterRecord.class));
        entity.setWatchDuration(cursor.getLong(offset + 3));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * The key is the string id, not the SQLite row id, so rowId is ignored and the entity's own id
     * is returned.
     */
    @Override
    public String updateKeyAfterInsert(HistoryBean entity, long rowId) {
        return entity.getId();
    }

    /**
     * Properties of entity HistoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true,
                "ID");
        public final static Property CreateTime = new Property(1, long.class, "createTime", false,
                "create_time");
        /**
         * Declared as String because the column holds the record's JSON text, not the
         * HuoshanSkitChapterRecord object.
         */
        public final static Property Record = new Property(2, String.class, "record", false,
                "record");
        public final static Property WatchDuration = new Property(3, long.class, "watchDuration", false,
                "watch_duration");
    }


    /**
     * A history row with a null id has no key, so greenDAO cannot look it up or update it by key.
     */
    @Override
    public boolean hasKey(HistoryBean entity) {
        return entity.getId() != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
