/*
 * Stores the watch history of skits in skit.db behind a lazily created singleton, with the same
 * three-DAO session over one connection that the favourites store uses. Writes record the watch
 * duration, the current time and a chapter record, then cap the table at 200 rows by deleting the
 * oldest. Reads fetch entries by a list of ids, by recency, or by a minimum watch duration, using
 * the history DAO's query builder and raw-query helpers.
 */
package com.vivo.vreader.skit.huoshan.db;

import android.content.Context;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.base.databases.TypedDao;
import com.vivo.android.base.base.databases.DbTable;
import com.vivo.vreader.skit.huoshan.bean.FavouriteBeanDao;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;
import com.vivo.vreader.skit.huoshan.bean.HistoryBeanDao;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBeanDao;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterRecord;
import com.vivo.vreader.skit.huoshan.bean.SkitDaoSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

@DbTable(dbName = "skit.db")
public class HistoryDatabase extends TypedDao<SkitDaoSession,
    HistoryBean, HistoryBeanDao>{
    public static volatile HistoryDatabase instance;

    /**
     * Same double-checked lazy singleton as the favourites store: a volatile field plus a second
     * check under the class lock.
     */
    public static HistoryDatabase getInstance() {
        if (instance == null) {
            synchronized (HistoryDatabase.class) {
                if (instance == null) {
                    instance = new HistoryDatabase();
                }
            }
        }

        return instance;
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
        // Same session layout as the other skit.db classes: configs for all three DAOs over one
        // connection, without an entity cache, as for the favourites.
        dao = new SkitDaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    @Override
    public HistoryBeanDao getGreenDao() {
        return dao.historyDao;
    }

    /**
     * Returns null, not an empty list, when QCrashUtils.isListEmpty reports the id list empty, so
     * callers must handle null here.
     */
    public List<HistoryBean> queryByIds(List<String> skitIds) {
        if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(skitIds)) {
            return null;
        }

        HistoryBeanDao historyDao = getGreenDao();
        QueryBuilder<HistoryBean> queryBuilder = historyDao.queryBuilder();
        Object[] ids = skitIds.toArray();
        // For three ids this builds " IN (?,?,?)". The PropertyCondition puts the Id column in
        // front and binds the ids to the placeholders in list order.
        StringBuilder builder = new StringBuilder(" IN (");
        SqlUtils.appendPlaceholders(builder, ids.length);
        builder.append(')');
        queryBuilder.where(new WhereCondition.PropertyCondition(HistoryBeanDao.Properties.Id,
                builder.toString(), ids));
        List<HistoryBean> historyBeans = queryBuilder.list();
        if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(historyBeans)) {
            // load the related skit of each entry
            for (HistoryBean historyBean : historyBeans) {
                // The return value is ignored, and the call is made only for its loading side
                // effect.
                historyBean.getBean();
            }
        }

        return historyBeans;
    }

    public List<HistoryBean> queryWatchedSince(int count, long watchedSeconds, boolean isDesc) {
        // Argument order must match the placeholders. Example: count 10, watchedSeconds 30 and
        // isDesc true bind "30" to the duration test and "10" to LIMIT, newest first.
        String sql = "WHERE " + HistoryBeanDao.Properties.WatchDuration.columnName + " >= ?" +
            " ORDER BY " + HistoryBeanDao.Properties.CreateTime.columnName +
            (isDesc ? " DESC" : " ASC") + " LIMIT ?";
        // queryRaw appends this clause to the DAO's own select, so unlike the favourites query the
        // rows carry no joined skit columns.
        return getGreenDao().queryRaw(sql, String.valueOf(watchedSeconds), String.valueOf(count));
    }

    public List<HistoryBean> queryLatestHistory(int count, boolean isDesc) {
        String sql = "ORDER BY " + HistoryBeanDao.Properties.CreateTime.columnName +
            (isDesc ? " DESC" : " ASC") + " LIMIT ?";
        // count is the only bound argument, and it fills the LIMIT placeholder.
        return getGreenDao().queryRaw(sql, String.valueOf(count));
    }

    public HistoryBean addHistory(String skitId, long watchDuration, HuoshanSkitChapterRecord
        chapterRecord) {
        // Writing the same skit id again stores the latest duration, time and chapter record.
        HistoryBean bean = new HistoryBean().setId(skitId)
                .setWatchDuration(watchDuration)
                .setCreateTime(System.currentTimeMillis())
                .setRecord(chapterRecord);
        getGreenDao().insertOrReplace(bean);

        // The same 200-row cap as favourites, checked after the insert.
        long max = 200L;
        long curCount = getGreenDao().count();

        // remove the oldest entries beyond the limit
        if (curCount > max) {
            // Example: 201 rows gives deleteCount 1, so the single oldest entry by createTime is
            // removed in a transaction.
            long deleteCount = curCount - max;
            HistoryBeanDao greenDao = getGreenDao();
            QueryBuilder<HistoryBean> queryBuilder = greenDao.queryBuilder();
            queryBuilder.limit((int) deleteCount);
            queryBuilder.orderAsc(HistoryBeanDao.Properties.CreateTime);
            List<HistoryBean> deleteList = queryBuilder.list();
            getGreenDao().deleteInTx(deleteList);
        }

        return bean;
    }
}
