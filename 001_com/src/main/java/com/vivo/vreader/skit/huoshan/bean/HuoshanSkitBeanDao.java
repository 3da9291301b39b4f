/*
 * Maps HuoshanSkitBean to the "huoshan_skit" table through greenDAO, with skit_id as a string
 * primary key. Properties assigns each field an ordinal that serves as both its cursor offset and
 * its bind index minus one. bindValues writes the fields in that order and readEntity reads them
 * back in the same order. HistoryBeanDao also uses this DAO to read the skit part of its joined
 * rows at a non-zero offset.
 */
package com.vivo.vreader.skit.huoshan.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * Keyed by the skit id string; the SQLite row id is not used as the key.
 */
public class HuoshanSkitBeanDao extends AbstractDao<HuoshanSkitBean, String> {

    /**
     * HistoryBeanDao writes this table name literally in its LEFT JOIN, so renaming it here does
     * not update that query.
     */
    public static final String TABLENAME = "huoshan_skit";

    /**
     * The session is only passed to the greenDAO base class; this DAO keeps no reference to it and
     * does not attach entities.
     */
    public HuoshanSkitBeanDao(DaoConfig config, SkitDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Property class of specific Entity class.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 15 must match the constructor order of HuoshanSkitBean and the offsets
         * used in readEntity.
         */
        public final static Property SkitId = new Property(0, String.class, "skitId", true,
                "skit_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false,
                "group_id");
        public final static Property SkitName = new Property(2, String.class, "skitName", false,
                "skit_name");
        public final static Property CoverUrl = new Property(3, String.class, "coverUrl", false,
                "cover_url");
        public final static Property Rgb = new Property(4, String.class, "rgb", false,
                "rgb");
        /**
         * Integer fields are declared as int.class but bound with bindLong, which widens them
         * without changing their value.
         */
        public final static Property Status = new Property(5, int.class, "status", false,
                "status");
        public final static Property UpdateStatus = new Property(6, int.class, "updateStatus", false,
                "update_status");
        public final static Property ChapterCount = new Property(7, int.class, "chapterCount", false,
                "chapter_count");
        public final static Property Brief = new Property(8, String.class, "brief", false,
                "brief");
        public final static Property Category = new Property(9, String.class, "category", false,
                "category");
        public final static Property Keywords = new Property(10, String.class, "keywords", false,
                "keywords");
        public final static Property StartChargeChapter = new Property(11, String.class, "startChargeChapter", false,
                "start_charge_chapter");
        public final static Property Gender = new Property(12, int.class, "gender", false,
                "gender");
        public final static Property ReadCount = new Property(13, int.class, "readCount", false,
                "read_count");
        public final static Property Source = new Property(14, String.class, "source", false,
                "source");
        public final static Property CollectNum = new Property(15, int.class, "collectNum", false,
                "collect_num");
    }


    /**
     * Binding HuoshanSkitBean Object and its corresponding index object in SQL
     */
    @Override
    public void bindValues(SQLiteStatement stmt, HuoshanSkitBean o) {
        // Nine String fields are bound only when non-null, so after clearBindings a null field is
        // stored as SQL NULL. The seven int fields are always bound.
        HuoshanSkitBean entity = o;
        stmt.clearBindings();

        String skitId = entity.getSkitId();
        if (skitId != null) {
            stmt.bindString(1, skitId);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }

        String skitName = entity.getSkitName();
        if (skitName != null) {
            stmt.bindString(3, skitName);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(4, coverUrl);
        }

        String rgb = entity.getRgb();
        if (rgb != null) {
            stmt.bindString(5, rgb);
        }

        // Indices 6 to 8 hold status, updateStatus and chapterCount, one above their ordinals 5 to
        // 7.
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getUpdateStatus());
        stmt.bindLong(8, entity.getChapterCount());

        String brief = entity.getBrief();
        if (brief != null) {
            stmt.bindString(9, brief);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(10, category);
        }

        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(11, keywords);
        }

        String startChargeChapter = entity.getStartChargeChapter();
        if (startChargeChapter != null) {
            stmt.bindString(12, startChargeChapter);
        }

        stmt.bindLong(13, entity.getGender());
        stmt.bindLong(14, entity.getReadCount());

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(15, source);
        }

        stmt.bindLong(16, entity.getCollectNum());
    }

    /**
     * Mirrors the SQLiteStatement overload for greenDAO's Database wrapper; any column change has
     * to be made in both.
     */
    @Override
    public void bindValues(DatabaseStatement stmt, HuoshanSkitBean o) {
        HuoshanSkitBean entity = o;
        stmt.clearBindings();

        String skitId = entity.getSkitId();
        if (skitId != null) {
            stmt.bindString(1, skitId);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }

        String skitName = entity.getSkitName();
        if (skitName != null) {
            stmt.bindString(3, skitName);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(4, coverUrl);
        }

        String rgb = entity.getRgb();
        if (rgb != null) {
            stmt.bindString(5, rgb);
        }

        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getUpdateStatus());
        stmt.bindLong(8, entity.getChapterCount());

        String brief = entity.getBrief();
        if (brief != null) {
            stmt.bindString(9, brief);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(10, category);
        }

        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(11, keywords);
        }

        String startChargeChapter = entity.getStartChargeChapter();
        if (startChargeChapter != null) {
            stmt.bindString(12, startChargeChapter);
        }

        stmt.bindLong(13, entity.getGender());
        stmt.bindLong(14, entity.getReadCount());

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(15, source);
        }

        stmt.bindLong(16, entity.getCollectNum());
    }

    @Override
    public String getKey(HuoshanSkitBean entity) {
        HuoshanSkitBean bean = entity;
        // A null entity gives a null key instead of throwing.
        return bean != null ? bean.getSkitId() : null;
    }

    /**
     * Read data from SQL and index to create HuoshanSkitBean object
     */
    @Override
    public HuoshanSkitBean readEntity(Cursor cursor, int offset) {
        // offset is 0 for plain table queries. In HistoryBeanDao's join it is 4, the number of
        // history columns, so status is read from column 4 + 5 = 9. String columns are
        // null-checked, while int columns are read directly because the fields are primitives.
        HuoshanSkitBean entity = new HuoshanSkitBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // skitId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // skitName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // coverUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // rgb
                cursor.getInt(offset + 5), // status
                cursor.getInt(offset + 6), // updateStatus
                cursor.getInt(offset + 7), // chapterCount
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // brief
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // category
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // keywords
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // startChargeChapter
                cursor.getInt(offset + 12), // gender
                cursor.getInt(offset + 13), // readCount
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // source
                cursor.getInt(offset + 15) // collectNum
        );
        return entity;
    }

    /**
     * In-place counterpart of readEntity, with the same column order; it overwrites every field of
     * the given bean.
     */
    @Override
    public void readEntity(Cursor cursor, HuoshanSkitBean o, int offset) {
        HuoshanSkitBean entity = o;
        entity.setSkitId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSkitName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoverUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRgb(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setUpdateStatus(cursor.getInt(offset + 6));
        entity.setChapterCount(cursor.getInt(offset + 7));
        entity.setBrief(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCategory(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setKeywords(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStartChargeChapter(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGender(cursor.getInt(offset + 12));
        entity.setReadCount(cursor.getInt(offset + 13));
        entity.setSource(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCollectNum(cursor.getInt(offset + 15));
    }

    /**
     * Reads skit_id at offset. For a history row with no matching skit in the join this is null,
     * and greenDAO then yields no skit entity.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * The key comes from the entity, so the row id returned by the insert is not needed.
     */
    @Override
    public String updateKeyAfterInsert(HuoshanSkitBean entity, long rowId) {
        return entity.getSkitId();
    }


    /**
     * Without a skit id the entity has no key and cannot be updated or deleted by key.
     */
    @Override
    public boolean hasKey(HuoshanSkitBean entity) {
        return entity.getSkitId() != null;
    }

    /**
     * Reports that rows of this table may be updated in place.
     */
    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
