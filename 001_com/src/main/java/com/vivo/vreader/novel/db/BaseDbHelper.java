/*
 * Base SQLite helper whose update, delete and query wrappers never throw. Each method takes the
 * instance lock, opens the writable database, runs one call inside a transaction and marks it
 * successful. Any exception is reported through reportError and logged, and the method returns -1
 * or null. The finally block always closes the transaction, so a failure rolls it back. Subclasses
 * supply onCreate, which onDowngrade reuses to rebuild the schema.
 */
package com.vivo.vreader.novel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;

import java.util.Arrays;
import java.util.HashMap;

public abstract class BaseDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "BaseDBHelper";

    public BaseDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        CashTaskUtils.dropAllTables(db);
        onCreate(db);
    }

    /**
     * Returns the number of rows changed, or -1 if opening the database or the update threw;
     * synchronized so calls on one helper do not interleave.
     */
    public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase database = null;
        int result = -1;
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            result = database.update(table, values, whereClause, whereArgs);
            // Skipped when update throws, so endTransaction below rolls the change back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            reportError("update", table + values + whereClause, whereArgs, e);
            LogUtils.error(TAG, "", e);
        } finally {
            // The inTransaction check avoids calling endTransaction when getWritableDatabase or
            // beginTransaction failed before a transaction began.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return result;
    }

    /**
     * Returns the count of deleted rows, or -1 on failure, with the same transaction and rollback
     * handling as update.
     */
    public synchronized int delete(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase database = null;
        int result = -1;
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            result = database.delete(table, whereClause, whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            reportError("delete", table + whereClause, whereArgs, e);
            LogUtils.error(TAG, "", e);
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return result;
    }

    /**
     * Returns the cursor, or null when the query threw; the transaction has already ended when the
     * caller receives it, and the caller must close the cursor.
     */
    public synchronized Cursor queryOrdered(String table, String[] columns, String selection, String[] selectionArgs,
                                            String groupBy, String having, String orderBy, String sortBy) {
        SQLiteDatabase database = null;
        Cursor result = null;
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            result = database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            reportError("query", table + Arrays.toString(columns) + selection + groupBy + having + orderBy + null, selectionArgs, e);
            LogUtils.error(TAG, "", e);
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return result;
    }

    /**
     * Returns all columns of matching rows in orderBy order, or null on failure; the caller owns
     * and must close the returned cursor.
     */
    public synchronized Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        SQLiteDatabase database = null;
        Cursor result = null;
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            result = database.query(table, null, selection, selectionArgs, null, null, orderBy);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            reportError("query", table + null + selection + orderBy, selectionArgs, e);
            LogUtils.error(TAG, "", e);
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return result;
    }

    /**
     * Builds a string map of database name, SQL text, action and error message and sends it at
     * once as a single event, then logs the same map as a warning. The args entry is added only
     * when args is non-null, and `sql` is the caller's concatenation of table and clauses, not
     * executable SQL.
     */
    public final void reportError(String action, String sql, Object[] args, Exception e) {
        HashMap<String, String> data = new HashMap<>();
        data.put("db_name", getDatabaseName());
        data.put("sql", sql);
        if (args != null) {
            data.put("args", Arrays.toString(args));
        }
        data.put("err_msg", e.getLocalizedMessage());
        data.put("action", action);

        String eventId = "00325|216";
        DataReportUtil.reportSingleImmediate(eventId, null, data);
        LogUtils.warn(TAG, "exec error by " + data);
    }
}
