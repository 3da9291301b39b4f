/*
 * greenDAO data-access class for the declaim_article table, keyed by the Long _id column. readKey
 * and readEntity decode a cursor row starting at a column offset, following the column order that
 * Properties declares.
 */
package com.vivo.declaim.data.db.model;

import android.database.Cursor;

import org.greenrobot.greendao.Property;

/**
 * DAO for table "declaim_article".
 *
 */
public class DeclaimArticleDao extends org.greenrobot.greendao.AbstractDao<DeclaimArticle, Long> {

  public static final String TABLENAME = "declaim_article";

  public DeclaimArticleDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }

  @Override
  public Long readKey(Cursor cursor, int offset) {
    // A NULL _id becomes a null key rather than 0.
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }

  @Override
  public DeclaimArticle readEntity(Cursor cursor, int offset) {
    // title, path and url are checked with isNull and may come back null. createTime, type and
    // status are read without a null check.
    DeclaimArticle entity = new DeclaimArticle(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.getLong(offset + 3), // createTime
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
            cursor.getInt(offset + 6) // status
    );
    return entity;
  }

  /** Properties of entity DeclaimArticle.
   */
  public static class Properties {
    /**
     * Ordinals 0 to 6 must match the offsets readEntity uses. Id is flagged as the primary key and
     * maps to column _id; CreateTime maps to create_time.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Title = new Property(1, String.class, "title", false, "title");
    public final static Property Path = new Property(2, String.class, "path", false, "path");
    public final static Property CreateTime = new Property(3, long.class, "createTime", false, "create_time");
    public final static Property Type = new Property(4, int.class, "type", false, "type");
    public final static Property Url = new Property(5, String.class, "url", false, "url");
    public final static Property Status = new Property(6, int.class, "status", false, "status");
  }
}
