/*
 * Persistent watch-history entry keyed by a skit id, holding creation time, chapter record and
 * watch duration. Its HuoshanSkitBean is loaded lazily through the attached DAO session. delete,
 * refresh and update need that session.
 */
package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

import org.greenrobot.greendao.DaoException;

@Keep
public class HistoryBean {

    public String id;

    public long createTime;

    /**
     * The item click listener reports this record's order, or 1 when the record is null.
     */
    public HuoshanSkitChapterRecord record;

    public long watchDuration;

    private HuoshanSkitBean bean;

    /**
     * isFavor is set by HistoryFavorConsumer after loading, and isSelected is toggled by taps in
     * edit mode. Both are transient.
     */
    public transient boolean isFavor;

    public transient boolean isSelected;

    private transient String bean__resolvedKey;

    /** Used to resolve relations */
    private transient SkitDaoSession daoSession;

    /** Used for active entity operations. */
    private transient HistoryBeanDao myDao;

    /**
     * This constructor leaves the session unset, so getBean throws until a DAO attaches one.
     */
    public HistoryBean(String id, long createTime, HuoshanSkitChapterRecord record,
                       long watchDuration) {
        this.id = id;
        this.createTime = createTime;
        this.record = record;
        this.watchDuration = watchDuration;
    }

    public HistoryBean() {
    }

    public String getId() {
        return id;
    }

    public HistoryBean setId(String id) {
        this.id = id;
        return this;
    }

    public long getCreateTime() {
        return createTime;
    }

    public HistoryBean setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public HuoshanSkitChapterRecord getRecord() {
        return record;
    }

    public HistoryBean setRecord(HuoshanSkitChapterRecord record) {
        this.record = record;
        return this;
    }

    public long getWatchDuration() {
        return watchDuration;
    }

    public HistoryBean setWatchDuration(long watchDuration) {
        this.watchDuration = watchDuration;
        return this;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public HuoshanSkitBean getBean() {
        String __key = this.id;
        // A first call or a new id forces a load by key. Otherwise the cached bean is returned,
        // even when the earlier load found no row and returned null.
        if (bean__resolvedKey == null || bean__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            HuoshanSkitBean beanNew = daoSession.huoshanSkitDao.load(__key);
            synchronized (this) {
                bean = beanNew;
                bean__resolvedKey = __key;
            }
        }
        return bean;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setBean(HuoshanSkitBean bean) {
        synchronized (this) {
            this.bean = bean;
            // id follows the bean's skit id, so assigning a bean changes this entry's key and a
            // null bean clears it.
            id = bean == null ? null : bean.getSkitId();
            bean__resolvedKey = id;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(SkitDaoSession daoSession) {
        this.daoSession = daoSession;
        // historyDao becomes the target of delete, refresh and update; with a null session those
        // calls throw DaoException.
        myDao = daoSession != null ? daoSession.historyDao : null;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
