/*
 * Keeps resolved host IP lists in a memory map keyed by host and connect type, mirrored in the
 * NetworkSDK_host_cache SQLite table, behind one shared instance. restoreHostCacheDataToMemory
 * reads the table synchronously and fills the map with unexpired rows, queueing deletes for
 * expired ones. Lookups read only the map. Saves and deletes change the map at once and the table
 * later, through async callbacks. A counter tracks roughly how many rows the table holds, and once
 * it reaches 500 the table is trimmed to the 400 rows with the latest ttl.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.vivo.network.okhttp3.vivo.db.QueryWhere;
import com.vivo.network.okhttp3.vivo.db.RowData;
import com.vivo.network.okhttp3.vivo.db.SQLites;
import com.vivo.network.okhttp3.vivo.db.constant.DbHostCache;
import com.vivo.network.okhttp3.vivo.utils.BaseLib;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class HostCacheDataBase {
    private static final String TAG = "HostCacheDataBase";
    private static final int HOST_CACHE_KEEP_ENTRIES_CNT = 400;
    private static final int HOST_CACHE_MAX_ENTRIES_CNT = 500;
    /**
     * Rows are sorted by ttl descending and every ttl past offset 400 is deleted, so the
     * latest-expiring 400 survive. Because the match is on the ttl value, a row past the offset
     * that shares its ttl with a kept row removes that kept row as well.
     */
    private static final String DELETE_OLDER_HOST_CACHE_ENTRIES_SQL = "DELETE FROM NetworkSDK_host_cache WHERE ttl IN (SELECT ttl FROM NetworkSDK_host_cache ORDER BY ttl DESC  LIMIT -1 OFFSET 400) ";

    /**
     * Estimated number of rows in the table. Changes to it lock on this instance, and it is reset
     * to 400 after a trim.
     */
    private int gHostCacheEntryCount = 0;
    private ConcurrentHashMap<String, HostCacheEntry> mHostCacheEntryHashMap = null;

    public HostCacheDataBase() {
        mHostCacheEntryHashMap = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked locking on the volatile s_instance, so callers get the same instance once it
     * has been created.
     */
    public static HostCacheDataBase getInstance() {
        if (s_instance == null) {
            synchronized (HostCacheDataBase.class) {
                if (s_instance == null) {
                    s_instance = new HostCacheDataBase();
                }
            }
        }

        return s_instance;
    }

    private SQLites getSQLites() {
        return SQLites.get(DbHostCache.CONFIG, BaseLib.getContext());
    }

    /**
     * The callback may receive null, so every async caller checks for that before touching the
     * database.
     */
    private void getSQLitesAsync(ValueCallback<SQLites> valueCallback) {
        SQLites.getAsync(DbHostCache.CONFIG, BaseLib.getContext(), valueCallback);
    }

    /**
     * Does nothing below 500 or without a handle. For example, a count of 500 runs the SQL and
     * sets the count to 400. On an exception the count is left as it was, so the next insert tries
     * the trim again.
     */
    private void deleteOlderHostCacheEntries(SQLites sqLites) {
        if (gHostCacheEntryCount < HOST_CACHE_MAX_ENTRIES_CNT) return;

        if (sqLites == null)
            return;
        try {
            sqLites.getDao().getDatabase().execSQL(DELETE_OLDER_HOST_CACHE_ENTRIES_SQL);
            gHostCacheEntryCount = HOST_CACHE_KEEP_ENTRIES_CNT;
        } catch (Exception e) {
            LogUtils.i(TAG, "deleteOlderHostCacheEntries failed " + e.toString());
        }
    }

    /**
     * For example, host "api" with connect type 1 gives "api^1". The map uses this key, while
     * table deletes match on host and conn_type directly.
     */
    private String generateDnsCacheKey(String host, int connectType) {
        return host + "^" + connectType;
    }

    public void clearHostCacheDatabase() {
        getSQLitesAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqlites) {
                if (sqlites == null) {
                    LogUtils.d(TAG, "sqlites is null");
                    return;
                }

                try {
                    sqlites.delete("NetworkSDK_host_cache").delete();
                } catch (Exception e) {
                    LogUtils.d(TAG, "clear database failed");
                }
            }
        });
    }

    public void deleteHostCache(final String host, final int connectType) {
        getSQLitesAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqlites) {
                if (sqlites == null) {
                    LogUtils.d(TAG, "sqlites is null");
                    return;
                }

                try {
                    sqlites.delete("NetworkSDK_host_cache").where(QueryWhere.eq("host", host)).
                            and(QueryWhere.eq("conn_type", connectType)).delete();
                    // Locks the outer instance, the same monitor used by the other counter
                    // updates.
                    synchronized (HostCacheDataBase.this) {
                        gHostCacheEntryCount--;
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "deleteHostCache failed " + e.toString());
                }
            }
        });
    }

    /**
     * Removing from the map first makes getIpFromCache miss at once, even before the async table
     * delete runs.
     */
    public void deleteHostCacheResult(String host, int connectType) {
        String cacheKey = generateDnsCacheKey(host, connectType);
        mHostCacheEntryHashMap.remove(cacheKey);
        deleteHostCache(host, connectType);
    }

    /**
     * Returns null when nothing is stored. Expiry is not checked here.
     */
    public HostCacheEntry getIpFromCache(String host, int connectType) {
        String cacheKey = generateDnsCacheKey(host, connectType);
        HostCacheEntry hostCacheEntry = mHostCacheEntryHashMap.get(cacheKey);
        return hostCacheEntry;
    }

    public void insertHostCache(final String host, final int connectType, final String ips, final long expiredTime) {
        getSQLitesAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqlites) {
                if (sqlites == null) {
                    LogUtils.d(TAG, "sqlites is null");
                    return;
                }
                try {
                    sqlites.insert("NetworkSDK_host_cache")
                            .column("host", host)
                            .column("conn_type", connectType)
                            .column("address", ips)
                            .column("ttl", expiredTime)
                            .insert();
                    // Counted only after the insert succeeds. The trim check follows, so an insert
                    // that brings the count to 500 triggers it.
                    synchronized (HostCacheDataBase.this) {
                        gHostCacheEntryCount++;
                    }
                    /**delete too old*/
                    deleteOlderHostCacheEntries(sqlites);
                } catch (Exception e) {
                    LogUtils.d(TAG, "exception" + e.toString());
                }
            }
        });
    }

    public void restoreHostCacheDataToMemory() {
        // Uses the synchronous handle, so the map is already filled when this method returns.
        SQLites sqlites = getSQLites();

        if (sqlites == null) {
            LogUtils.d(TAG, "sqlites is null");
            return;
        }
        try {
            long timeNow = System.currentTimeMillis();
            for (RowData rowData : sqlites.find("NetworkSDK_host_cache").datas()) {
                String host = rowData.getString("host");
                int connectType = rowData.getInt("conn_type");
                long ttl = rowData.getLong("ttl");
                /***Expired entries are removed from the database*/
                if (ttl <= timeNow) {
                    // Expired rows are counted here because deleteHostCache later decrements the
                    // count, which leaves the net change at zero.
                    synchronized (this) {
                        gHostCacheEntryCount++;
                    }
                    deleteHostCache(host, connectType);
                    continue;
                }

                String ips = rowData.getString("address");
                // The address column holds the JSON array text written by saveHostCacheResult. A
                // malformed value throws, and the rows after it are then neither loaded nor
                // trimmed.
                JSONArray ja = new JSONArray(ips);
                ArrayList<String> al = new ArrayList<String>();
                for (int j = 0; j < ja.length(); j++) {
                    al.add(ja.getString(j));
                }
                String[] address = al.toArray(new String[al.size()]);
                HostCacheEntry hostCacheEntry = new HostCacheEntry(host, connectType, address, ttl);
                String cacheKey = generateDnsCacheKey(host, connectType);
                mHostCacheEntryHashMap.put(cacheKey, hostCacheEntry);

                synchronized (this) {
                    gHostCacheEntryCount++;
                }
            }

            /**if the number of DNS records reaches 500, delete the oldest*/
            deleteOlderHostCacheEntries(sqlites);
        } catch (Exception e) {
            LogUtils.d(TAG, "restoreHostCacheDataToMemory failed" + e.toString());
        }
    }

    public void saveHostCacheResult(HostCacheEntry hostCacheEntry) {
        // Entries with an empty host, no resolved IPs, or connect type 2 reach neither the map nor
        // the table.
        if (TextUtils.isEmpty(hostCacheEntry.getHost()) || hostCacheEntry.isResloveIpEmpty() || hostCacheEntry.getConnectType() == 2) {
            return;
        }
        String cacheKey = generateDnsCacheKey(hostCacheEntry.getHost(), hostCacheEntry.getConnectType());
        mHostCacheEntryHashMap.put(cacheKey, hostCacheEntry);

        JSONArray ipsJson;
        try {
            // The IPs are stored as JSON array text. The timestamp goes into the ttl column, which
            // restore compares with the current milliseconds to drop expired rows.
            ipsJson = new JSONArray(hostCacheEntry.getResolveIp());
            insertHostCache(hostCacheEntry.getHost(), hostCacheEntry.getConnectType(), ipsJson.toString(), hostCacheEntry.getTimeStamp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static volatile HostCacheDataBase s_instance = null;
}
