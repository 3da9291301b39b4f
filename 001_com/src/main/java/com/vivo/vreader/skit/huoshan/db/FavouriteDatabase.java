/*
 * Keeps the user's favourite skits in skit.db behind a lazily created singleton. initDao opens the
 * database through SkitDbOpenHelper and builds a session with DAOs for favourites, history and
 * skits over one connection, and getGreenDao hands out the favourites DAO from it. Reads join each
 * favourite with its skit row. Writes stamp the current time and then trim the table to its newest
 * 200 rows.
 */
package com.vivo.vreader.skit.huoshan.db;

import android.content.Context;
import android.database.Cursor;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.base.databases.TypedDao;
import com.vivo.android.base.base.databases.DbTable;
import com.vivo.vreader.skit.huoshan.bean.FavouriteBean;
import com.vivo.vreader.skit.huoshan.bean.FavouriteBeanDao;
import com.vivo.vreader.skit.huoshan.bean.HistoryBeanDao;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBeanDao;
import com.vivo.vreader.skit.huoshan.bean.SkitDaoSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.QueryBuilder;

@DbTable(dbName = "skit.db")
public class FavouriteDatabase extends TypedDao<SkitDaoSession,
    FavouriteBean, FavouriteBeanDao>{
    public static volatile FavouriteDatabase instance;

    /**
     * Double-checked locking: the volatile field and the second null check under the class lock
     * make concurrent first callers share one instance.
     */
    public static FavouriteDatabase getInstance() {
        if (instance == null) {
            synchronized (FavouriteDatabase.class) {
                if (instance == null) {
                    instance = new FavouriteDatabase();
                }
            }
        }

        return instance;
    }

    @Override
    public void initDao() {
        Context context = AdSdkUtils.getCoreContext();
        // openDatabase does not throw when opening fails; it returns a wrapper with no database
        // behind it.
        Database db = new SkitDbOpenHelper(context, tableName).openDatabase();
        Map daoConfigMap =
            new HashMap<>();
        daoConfigMap.put(FavouriteBeanDao.class,
                new DaoConfig(db, FavouriteBeanDao.class));
        daoConfigMap.put(HistoryBeanDao.class,
                new DaoConfig(db, HistoryBeanDao.class));
        daoConfigMap.put(HuoshanSkitBeanDao.class,
                new DaoConfig(db, HuoshanSkitBeanDao.class));
        // The session gets configs for all three DAOs over one connection. No entity is cached,
        // so the skits joined in here are read as HuoshanSkitDatabase last wrote them.
        dao = new SkitDaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    @Override
    public FavouriteBeanDao getGreenDao() {
        return dao.favouriteDao;
    }

    public List<FavouriteBean> queryLatestFavourites(int count, boolean isDesc) {
        FavouriteBeanDao greenDao = getGreenDao();
        // The sort column name comes from the history DAO's CreateTime property, and count is
        // bound as the LIMIT argument. Example: count 20 with isDesc true gives "ORDER BY <column>
        // DESC LIMIT ?" bound to "20".
        String sql = "ORDER BY " + HistoryBeanDao.Properties.CreateTime.columnName +
            (isDesc ? " DESC" : " ASC") + " LIMIT ?";
        String[] args = {String.valueOf(count)};
        Database database = greenDao.getDatabase();
        // build and cache the select that joins each favourite with its skit
        if (greenDao.selectDeep == null) {
            // selectDeep is stored on the DAO, so later calls reuse this prefix instead of
            // building it again.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", greenDao.getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", greenDao.daoSession.huoshanSkitDao.getAllColumns());
            // The left join keeps favourites that have no matching skit row, and their skit
            // columns come back null. The trailing space lets the ORDER BY clause be appended
            // directly.
            greenDao.selectDeep = builder.append(" FROM favourite T")
                    .append(" LEFT JOIN huoshan_skit T0 ON T.\"ID\"=T0.\"skit_id\"")
                    .append(' ').toString();
        }
        // readEntities maps each row through the favourites DAO. Closing the cursor in finally
        // releases it even when reading throws.
        Cursor cursor = database.rawQuery(greenDao.selectDeep + sql, args);
        try {
            return greenDao.readEntities(cursor);
        } finally {
            cursor.close();
        }
    }

    public FavouriteBean addFavourite(String skitId) {
        // insertOrReplace writes the row with the current time whether or not this skit id was
        // added before.
        FavouriteBean bean = new FavouriteBean().setId(skitId)
                .setCreateTime(System.currentTimeMillis());
        getGreenDao().insertOrReplace(bean);

        // The limit is checked after the insert, so the table holds 201 rows for a moment before
        // the trim.
        long max = 200L;

        long curCount = getGreenDao().count();

        // remove the oldest entries beyond the limit
        if (curCount > max) {
            // Example: 203 rows after the insert gives deleteCount 3, so the three rows with the
            // oldest createTime are selected and deleted in one transaction.
            long deleteCount = curCount - max;
            FavouriteBeanDao greenDao = getGreenDao();
            QueryBuilder<FavouriteBean> queryBuilder = greenDao.queryBuilder();
            queryBuilder.limit((int) deleteCount);
            queryBuilder.orderAsc(FavouriteBeanDao.Properties.CreateTime);
            List<FavouriteBean> deleteList = queryBuilder.list();
            getGreenDao().deleteInTx(deleteList);
        }

        return bean;
    }
}
