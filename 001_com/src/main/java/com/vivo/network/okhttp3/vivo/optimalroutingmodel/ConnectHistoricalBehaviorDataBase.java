/*
 * Persists per-address connection statistics in a SQLite table and loads them back into
 * ConnectHistoricalBehaviorManager's map. Insert, update, delete and clear go through the
 * asynchronous SQLites accessor and do their work inside a callback, so they return before the
 * table changes. Restore instead uses the synchronous accessor, trims the table once it holds 500
 * or more rows, and hands each row to the manager. The save, update and delete wrappers unpack an
 * entry, skip it when its ip is empty, and address rows by the ip and network_id pair. Database
 * errors are logged and swallowed, never rethrown.
 */
package com.vivo.network.okhttp3.vivo.optimalroutingmodel;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.vivo.network.okhttp3.vivo.db.QueryWhere;
import com.vivo.network.okhttp3.vivo.db.RowData;
import com.vivo.network.okhttp3.vivo.db.SQLites;
import com.vivo.network.okhttp3.vivo.db.constant.DbHostCache;
import com.vivo.network.okhttp3.vivo.utils.BaseLib;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.List;

/**
 * Specification:
 * Database Operations.
 */
public class ConnectHistoricalBehaviorDataBase {
    private static final String TAG = "ConnectHistoricalBehaviorDataBase";

    private static final int HOST_CACHE_KEEP_ENTRIES_CNT = 300;
    /**
     * Row count at or above which restore trims the table before loading, e.g. 500 rows triggers
     * the trim and 499 rows does not.
     */
    private static final int HOST_CACHE_MAX_ENTRIES_CNT = 500;
    // Keeps only the newest 300 rows by save_time.
    private static final String DELETE_OLDER_CONNECT_HISTORICAL_BEHAVIOR_ENTRIES_SQL = "DELETE FROM NetworkSDK_connect_historical_behavior WHERE save_time IN (SELECT save_time FROM NetworkSDK_connect_historical_behavior ORDER BY save_time DESC  LIMIT -1 OFFSET 300) ";

    /**
     * Lazy holder singleton: INSTANCE is built when Holder is first initialized, and JVM class
     * initialization makes that thread-safe without locking.
     */
    public static ConnectHistoricalBehaviorDataBase getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        private static final ConnectHistoricalBehaviorDataBase INSTANCE = new ConnectHistoricalBehaviorDataBase();

        private Holder() {
        }
    }

    private ConnectHistoricalBehaviorDataBase() {

    }

    /**
     * Blocking accessor, used only by restore; callers check its result for null before use.
     */
    private SQLites getSQLites() {
        return SQLites.get(DbHostCache.CONFIG, BaseLib.getContext());
    }

    /**
     * Non-blocking accessor; the callback receives the SQLites handle or null, and every callback
     * below returns early on null.
     */
    private void getSQLitesAsync(final ValueCallback<SQLites> callback) {
        SQLites.getAsync(DbHostCache.CONFIG, BaseLib.getContext(), callback);
    }

    /**
     * delete some older connect_historical_behavior database entries.
     */
    private void deleteOlderConnectHistoricalBehaviorEntries(SQLites sqLites, int count) {
        if (sqLites == null) {
            return;
        }
        try {
             // Sorts rows newest first by save_time, skips the first 300 (LIMIT -1 means no upper
             // bound), and deletes every row whose save_time equals one of the rest. Matching is
             // by save_time value, so all rows sharing a matched value are removed together.
             sqLites.getDao().getDatabase().execSQL(DELETE_OLDER_CONNECT_HISTORICAL_BEHAVIOR_ENTRIES_SQL);
        } catch (Exception e){
            LogUtils.i(TAG, "deleteOlderConnectHistoricalBehaviorEntries failed " + e.toString());
        }
    }

    /**
     * Insert the connect_historical_behavior database entry into the table.
     */
    public void insertConnectHistoricalBehavior(final String ip, final String networkId, final int num, final int success_num, final int connect_num, final long tcp_connect_time, final long receive_response_time, final long save_time) {
        // The write happens later on the accessor's callback, so this returns before the row
        // exists and the caller never learns of a failure. No duplicate check is made here; the
        // manager only calls it for keys not yet in its map.
        getSQLitesAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqLites) {
                if (sqLites == null) {
                    LogUtils.d(TAG, "sqlites is null");
                    return;
                }
                try {
                    sqLites.insert("NetworkSDK_connect_historical_behavior")
                            .column("ip", ip)
                            .column("network_id", networkId)
                            .column("num", num)
                            .column("success_num", success_num)
                            .column("connect_num", connect_num)
                            .column("tcp_connect_time", tcp_connect_time)
                            .column("receive_response_time", receive_response_time)
                            .column("save_time", save_time)
                            .insert();
                } catch (Exception e) {
                    LogUtils.d(TAG, "exception" + e.toString());
                }
            }
        });
    }

    /**
     * Delete a specific connect_historical_behavior database entry from the table.
     */
    public void deleteConnectHistoricalBehavior(final String ip, final String networkId){
        // Removes every row whose ip and network_id both match, the same pair that update uses to
        // find rows.
        getSQLitesAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqLites) {
                if (sqLites == null) {
                    LogUtils.d(TAG, "sqlites is null");
                    return;
                }
                try {
                    sqLites.delete("NetworkSDK_connect_historical_behavior")
                            .where(QueryWhere.eq("ip", ip))
                            .and(QueryWhere.eq("network_id",  networkId))
                            .delete();
                } catch (Exception e) {
                    LogUtils.e(TAG, "deleteConnectHistoricalBehavior failed " + e.toString());
                }
            }
        });
    }

    /**
     * Updating a specific connect_historical_behavior database entry from the table.
     */
    public void updateConnectHistoricalBehavior(final String ip, final String networkId, final int num, final int success_num, final int connect_num, final long tcp_connect_time, final long receive_response_time, final long save_time) {
        // Overwrites all six statistics columns with the given values on rows matching the ip and
        // network_id pair; the values are stored as given and merging with old values happens in
        // the manager.
        getSQLitesAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqLites) {
                if (sqLites == null) {
                    LogUtils.d(TAG, "sqlites is null");
                    return;
                }
                try {
                    sqLites.update("NetworkSDK_connect_historical_behavior")
                            .where(QueryWhere.eq("ip", ip))
                            .and(QueryWhere.eq("network_id", networkId))
                            .set("num", num)
                            .set("success_num", success_num)
                            .set("connect_num", connect_num)
                            .set("tcp_connect_time", tcp_connect_time)
                            .set("receive_response_time", receive_response_time)
                            .set("save_time", save_time)
                            .update();
                } catch (Exception e) {
                    LogUtils.e(TAG, "updateConnectHistoricalBehavior failed " + e.toString());
                }
            }
        });
    }

    /**
     * Restore database entries to memory.
     */
    public void restoreConnectHistoricalBehaviorInfoToMemory() {
        // Runs on the calling thread and blocks it for the count, the optional trim and the full
        // read.
        SQLites sqLites = getSQLites();
        if (sqLites == null) {
            LogUtils.d(TAG, "sqlites is null");
            return;
        }
        try {
            long totalEntriesCnt = sqLites.find("NetworkSDK_connect_historical_behavior").count();
            // Example: 520 rows reach the limit, so the trim leaves the newest 300 (fewer if
            // save_time values repeat) and only those are loaded; 450 rows are loaded untrimmed.
            if (totalEntriesCnt >= HOST_CACHE_MAX_ENTRIES_CNT) {
                deleteOlderConnectHistoricalBehaviorEntries(sqLites, (int) totalEntriesCnt);
            }

            // Reads every remaining row; each becomes an entry that
            // saveConnectHistoricalBehaviorEntry stores under its ip and network_id key, so a
            // later row with the same pair replaces an earlier one in memory.
            List<RowData> rowDataList = sqLites.find("NetworkSDK_connect_historical_behavior").datas();
            for (RowData rowData : rowDataList) {
                String tmp_ip = rowData.getString("ip");
                String tmp_network_id = rowData.getString("network_id");
                int tmp_num = rowData.getInt("num");
                int tmp_success_num = rowData.getInt("success_num");
                int tmp_connect_num = rowData.getInt("connect_num");
                long tmp_tcp_connect_time = rowData.getLong("tcp_connect_time");
                long tmp_receive_response_time = rowData.getLong("receive_response_time");
                long tmp_save_time = rowData.getLong("save_time");

                ConnectHistoricalBehaviorEntry new_connectHistoricalBehaviorEntry = new ConnectHistoricalBehaviorEntry(
                        tmp_ip,
                        tmp_network_id,
                        tmp_num,
                        tmp_success_num,
                        tmp_connect_num,
                        tmp_tcp_connect_time,
                        tmp_receive_response_time,
                        tmp_save_time
                );
                ConnectHistoricalBehaviorManager.getInstance().saveConnectHistoricalBehaviorEntry(new_connectHistoricalBehaviorEntry);
            }
        } catch (Exception e) {
            // An exception ends the loop part way; entries already passed to the manager stay in
            // its map.
            LogUtils.d(TAG, "restoreConnectionInfoToMemory failed" + e.toString());
        }
    }

    /**
     * Deletes every row asynchronously; the manager's in-memory map is not touched here and is
     * emptied separately with clearEntryHashMap.
     */
    public void clearConnectHistoricalBehaviorDatabase() {
        getSQLitesAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqLites) {
                if (sqLites == null) {
                    LogUtils.d(TAG, "sqlites is null");
                    return;
                }
                try {
                    sqLites.delete("NetworkSDK_connect_historical_behavior").delete();
                } catch (Exception e) {
                    LogUtils.d(TAG, "clear database failed");
                }
            }
        });
    }

    /**
     * The entry must not be null, since getIp is called on it at once; an empty or null ip makes
     * this a no-op.
     */
    public void saveConnectionDB(ConnectHistoricalBehaviorEntry connectHistoricalBehaviorEntry) {
        String tmp_ip = connectHistoricalBehaviorEntry.getIp();
        if (TextUtils.isEmpty(tmp_ip)) {
            return;
        }

        String tmp_network_id = connectHistoricalBehaviorEntry.getNetworkId();
        int tmp_num = connectHistoricalBehaviorEntry.getNum();
        int tmp_success_num = connectHistoricalBehaviorEntry.getSuccessNum();
        int tmp_connect_num = connectHistoricalBehaviorEntry.getConnectNum();
        long tmp_tcp_connect_time = connectHistoricalBehaviorEntry.getTcpConnectTime();
        long tmp_receive_response_time = connectHistoricalBehaviorEntry.getReceiveResponseTime();
        long tmp_save_time = connectHistoricalBehaviorEntry.getSaveTime();

        // Insert the entry into the database.
        insertConnectHistoricalBehavior(tmp_ip, tmp_network_id, tmp_num, tmp_success_num, tmp_connect_num, tmp_tcp_connect_time, tmp_receive_response_time, tmp_save_time);

    }

    /**
     * Same guard as saveConnectionDB; the entry's values replace the stored row's values column
     * for column.
     */
    public void updateConnectionDB(ConnectHistoricalBehaviorEntry connectHistoricalBehaviorEntry) {
        String tmp_ip = connectHistoricalBehaviorEntry.getIp();
        if (TextUtils.isEmpty(tmp_ip)) {
            return;
        }

        String tmp_network_id = connectHistoricalBehaviorEntry.getNetworkId();
        int tmp_num = connectHistoricalBehaviorEntry.getNum();
        int tmp_success_num = connectHistoricalBehaviorEntry.getSuccessNum();
        int tmp_connect_num = connectHistoricalBehaviorEntry.getConnectNum();
        long tmp_tcp_connect_time = connectHistoricalBehaviorEntry.getTcpConnectTime();
        long tmp_receive_response_time = connectHistoricalBehaviorEntry.getReceiveResponseTime();
        long tmp_save_time = connectHistoricalBehaviorEntry.getSaveTime();

        // Update the entry in the database.
        updateConnectHistoricalBehavior(tmp_ip, tmp_network_id, tmp_num, tmp_success_num, tmp_connect_num, tmp_tcp_connect_time, tmp_receive_response_time, tmp_save_time);
    }

    /**
     * Same guard as saveConnectionDB; only ip and network id are needed to find the rows to
     * remove.
     */
    public void deleteConnectionDB(ConnectHistoricalBehaviorEntry connectHistoricalBehaviorEntry) {
        String tmp_ip = connectHistoricalBehaviorEntry.getIp();
        if (TextUtils.isEmpty(tmp_ip)) {
            return;
        }

        String tmp_network_id = connectHistoricalBehaviorEntry.getNetworkId();

        // Remove the entry from the database.
        deleteConnectHistoricalBehavior(tmp_ip, tmp_network_id);
    }
}
