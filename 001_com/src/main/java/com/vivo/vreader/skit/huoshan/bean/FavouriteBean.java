/*
 * Persistent favourite entry keyed by a skit id, with its creation time. The matching
 * HuoshanSkitBean is loaded lazily through the attached DAO session. delete, refresh and update
 * work only after a session has been attached.
 */
package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

import org.greenrobot.greendao.DaoException;

@Keep
public class FavouriteBean {
    public String id;

    public long createTime;

    private HuoshanSkitBean bean;

    /**
     * record and isSelected are never written by FavouriteBeanDao.bindValues, which binds only id
     * and createTime.
     */
    public transient HuoshanSkitChapterRecord record;

    public transient boolean isSelected;

    private transient String bean__resolvedKey;

    /** Used to resolve relations */
    private transient SkitDaoSession daoSession;

    /** Used for active entity operations. */
    private transient FavouriteBeanDao myDao;

    public FavouriteBean(String id, long createTime) {
        this.id = id;
        this.createTime = createTime;
    }

    public FavouriteBean() {
    }

    public String getId() {
        return id;
    }

    public FavouriteBean setId(String id) {
        this.id = id;
        return this;
    }

    public long getCreateTime() {
        return createTime;
    }

    public FavouriteBean setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public HuoshanSkitBean getBean() {
        // The cached bean is reused only while the last resolved key is the current id. On a first
        // call or after id is replaced it loads again, and a detached entity throws DaoException.
        String __key = this.id;
        if (bean__resolvedKey == null || bean__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            HuoshanSkitBean beanNew = daoSession.huoshanSkitDao.load(__key);
            // The load runs outside the lock. Only the bean and its resolved key are set together
            // under the lock.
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
            // Assigning a bean also rewrites the key: id becomes the bean's skit id, so a null
            // bean leaves a null id.
            id = bean == null ? null : bean.getSkitId();
            bean__resolvedKey = id;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(SkitDaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, so delete, refresh, update and an uncached getBean
        // throw.
        myDao = daoSession != null ? daoSession.favouriteDao : null;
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
