/*
 * Singleton store for the skit rows themselves in skit.db, working through the skit DAO from its
 * session. It builds the same three-DAO session as the favourites and history stores, each of
 * which creates its own helper and session. This one uses a session identity scope, so skits it
 * loads are cached and the same key returns the same object while the session lives.
 * SkitRgbCallback saves skit lists through this store.
 */
package com.vivo.vreader.skit.huoshan.db;

import android.content.Context;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.base.databases.BaseDao;
import com.vivo.android.base.base.databases.DbTable;
import com.vivo.vreader.skit.huoshan.bean.FavouriteBeanDao;
import com.vivo.vreader.skit.huoshan.bean.HistoryBeanDao;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBeanDao;
import com.vivo.vreader.skit.huoshan.bean.SkitDaoSession;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

@DbTable(dbName = "skit.db")
public class HuoshanSkitDatabase extends BaseDao
    <SkitDaoSession, HuoshanSkitBean> {
    public static volatile HuoshanSkitDatabase instance;

    public static HuoshanSkitDatabase getInstance() {
        if (instance == null) {
            synchronized (HuoshanSkitDatabase.class) {
                if (instance == null) {
                    instance = new HuoshanSkitDatabase();
                }
            }
        }

        return instance;
    }

    @Override
    public AbstractDao<HuoshanSkitBean, String> getGreenDao() {
        // The key type is String, matching the skit id used by the favourites join and by
        // SkitRgbCallback.
        return dao.huoshanSkitDao;
    }

    @Override
    public void initDao() {
        Context context = AdSdkUtils.getCoreContext();
        Database db = new SkitDbOpenHelper(context, tableName).openDatabase();
        Map daoConfigMap =
            new HashMap<>();
        daoConfigMap.put(FavouriteBeanDao.class,
                new DaoConfig(db, FavouriteBeanDao.class));
        daoConfigMap.put(HistoryBeanDao.class,
                new DaoConfig(db, HistoryBeanDao.class));
        daoConfigMap.put(HuoshanSkitBeanDao.class,
                new DaoConfig(db, HuoshanSkitBeanDao.class));
        // IdentityScopeType.Session caches loaded skits in this session, unlike the None scope the
        // favourites and history sessions use, so repeated loads here can return the same objects.
        dao = new SkitDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
}
