package com.vivo.vreader.skit.huoshan.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class SkitDaoSession extends AbstractDaoSession {
    public final DaoConfig favouriteDaoConfig;
    public final DaoConfig historyDaoConfig;
    public final DaoConfig huoshanSkitDaoConfig;
    public final FavouriteBeanDao favouriteDao;
    public final HistoryBeanDao historyDao;
    public final HuoshanSkitBeanDao huoshanSkitDao;

    /**
     * Each DAO gets its own copy of the config from the map, so identity scopes belong to this
     * session only. The map must hold entries for all three DAO classes; a missing one passes null
     * into the copy.
     */
    public SkitDaoSession(Database db, IdentityScopeType identityScopeType,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
        super(db);
        DaoConfig favouriteConfig = map.get(FavouriteBeanDao.class);
        this.favouriteDaoConfig = new DaoConfig(favouriteConfig);
        this.favouriteDaoConfig.initIdentityScope(identityScopeType);
        DaoConfig historyConfig = map.get(HistoryBeanDao.class);
        this.historyDaoConfig = new DaoConfig(historyConfig);
        this.historyDaoConfig.initIdentityScope(identityScopeType);
        DaoConfig huoshanSkitConfig = map.get(HuoshanSkitBeanDao.class);
        this.huoshanSkitDaoConfig = new DaoConfig(huoshanSkitConfig);
        this.huoshanSkitDaoConfig.initIdentityScope(identityScopeType);
        // The DAOs are built only after every config has its identity scope initialised.
        this.favouriteDao = new FavouriteBeanDao(this.favouriteDaoConfig, this);
        this.historyDao = new HistoryBeanDao(this.historyDaoConfig, this);
        this.huoshanSkitDao = new HuoshanSkitBeanDao(this.huoshanSkitDaoConfig, this);
        // Registering entity classes lets the session's generic insert, load and delete calls find
        // the matching DAO.
        registerDao(FavouriteBean.class, this.favouriteDao);
        registerDao(HistoryBean.class, this.historyDao);
        registerDao(HuoshanSkitBean.class, this.huoshanSkitDao);
    }

}
