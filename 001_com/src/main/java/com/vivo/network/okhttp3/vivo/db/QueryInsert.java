/*
 * Builds and runs a single-row SQL INSERT against the database held by a SQLiteDao. Callers name
 * the table with table(), collect column/value pairs with column() or pass them all at once to
 * insert(keys, values), then call insert(). insert() checks that the database is open and that the
 * column and value lists line up, then wraps execute() in a transaction. execute() builds the
 * statement text with one "?" per value, picks a bind type for each value and runs it through a
 * compiled statement. QueryTransaction calls execute() directly, skipping those checks and the
 * transaction.
 */
package com.vivo.network.okhttp3.vivo.db;

import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteStatementWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;

public class QueryInsert {
    private static final String TAG = "QueryInsert";
    /**
     * The DAO supplies the database for every statement; insert() refuses to run when it is null
     * or closed.
     */
    public SQLiteDao mDao;
    public String mTableName;

    /**
     * mColumns and mValues are parallel lists: the value at index i is bound to the column at
     * index i.
     */
    public ArrayList<String> mColumns = new ArrayList<>();
    public ArrayList<Object> mValues = new ArrayList<>();

    public QueryInsert(SQLiteDao dao) {
        mDao = dao;
    }

    public QueryInsert table(String tableName) {
        mTableName = tableName;
        return this;
    }

    /**
     * Rejects a column name that was already added, so a name can't appear twice in the INSERT
     * column list; the pair is appended only after that check.
     */
    public QueryInsert column(String name, Object obj) throws Exception {
        if (mColumns.contains(name)) {
            String errMsgDetail = "insert duplicate column " + name;
            LogUtils.e(TAG, errMsgDetail);
            throw new Exception(errMsgDetail);
        }
        mColumns.add(name);
        mValues.add(obj);
        return this;
    }

    /**
     * Replaces anything collected by column() with the given arrays, then runs insert(). Duplicate
     * names are not checked here, and the length check happens in insert(). The boolean result of
     * insert() is dropped.
     */
    public void insert(String[] keys, Object[] values) throws Exception {
        if (keys == null || values == null) {
            String errMsgDetail = "insert columns/values is empty";
            LogUtils.e(TAG, errMsgDetail);
            throw new Exception(errMsgDetail);
        }

        mColumns.clear();
        Collections.addAll(mColumns, keys);

        mValues.clear();
        Collections.addAll(mValues, values);

        insert();
    }

    public boolean insert() throws Exception {
        if (mDao == null || mDao.isClosed()) {
            String errMsgDetail = "db is closed";
            LogUtils.e(TAG, errMsgDetail);
            throw new Exception(errMsgDetail);
        }

        // An empty list or mismatched lengths, e.g. 2 columns and 1 value, would give SQL whose
        // placeholders don't match the bound values, so it is refused up front.
        if (mColumns == null || mValues == null ||
                mColumns.size() < 1 ||
                mColumns.size() != mValues.size()) {
            String errMsgDetail = "insert columns/values size not equals";
            LogUtils.e(TAG, errMsgDetail);
            throw new Exception(errMsgDetail);
        }

        SQLiteDatabaseWrapper db = mDao.getDatabase();
        try {
            db.beginTransaction();
            execute();
            // Reached only when execute() returned without throwing; the finally block then ends
            // the transaction whenever one is open.
            db.setTransactionSuccessful();
            return true;
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            // Any failure, errors included, is logged and rethrown wrapped in a checked Exception.
            throw new Exception(e);
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    public boolean execute() throws Exception {
        // Holds one bind type per value, in the same order as mValues, for bindValues().
        final ArrayList<Class> types = new ArrayList<>();

        // INSERT INTO table_name (column1,column2,column3...)
        // VALUES
        // (value1,value2,value3...);
        StringBuilder builder = new StringBuilder("INSERT INTO ");
        builder.append(mTableName)
                .append(" ")
                .append("(");
        for (int i = 0; i < mColumns.size(); i++) {
            builder.append(mColumns.get(i));
            if (i < mColumns.size() - 1) {
                builder.append(",");
            }
        }
        builder.append(")")
                .append(" ")
                .append("VALUES")
                .append(" ")
                .append("(");
        for (int i = 0; i < mValues.size(); i++) {
            builder.append("?");
            if (i < mValues.size() - 1) {
                builder.append(",");
            }

            // A null value is bound with the String type. The checks run inside the placeholder
            // loop, so a value of any other class throws before a statement is compiled. Example:
            // columns a,b with values ["x", 3] on table t give "INSERT INTO t (a,b) VALUES (?,?)"
            // with types [String, Integer].
            Object obj = mValues.get(i);
            if (obj == null ||
                    String.class.isInstance(obj)) {
                types.add(String.class);
                continue;
            }
            if (Integer.class.isInstance(obj) ||
                    int.class.isInstance(obj)) {
                types.add(Integer.class);
                continue;
            }
            if (Float.class.isInstance(obj) ||
                    float.class.isInstance(obj)) {
                types.add(Float.class);
                continue;
            }
            if (Double.class.isInstance(obj) ||
                    double.class.isInstance(obj)) {
                types.add(Double.class);
                continue;
            }
            if (Long.class.isInstance(obj) ||
                    long.class.isInstance(obj)) {
                types.add(Long.class);
                continue;
            }
            if (Boolean.class.isInstance(obj) ||
                    boolean.class.isInstance(obj)) {
                types.add(Boolean.class);
                continue;
            }

            String errMsgDetail = "unknown type obj " + obj;
            LogUtils.e(TAG, errMsgDetail);
            throw new Exception(errMsgDetail);
        }
        builder.append(")");

        SQLiteStatementWrapper statementWrapper = null;
        try {
            statementWrapper = mDao.getDatabase().compileStatement(builder.toString());
            statementWrapper.bindValues(mValues, types);
            statementWrapper.executeInsert();
            return true;
        } catch (Throwable e) {
            throw e;
        } finally {
            // The compiled statement is closed whether the insert succeeded or threw.
            if (statementWrapper != null) {
                statementWrapper.close();
            }
        }
    }

    /**
     * Returns null when there is no DAO; QueryTransaction compares this against its own DAO's
     * database.
     */
    public SQLiteDatabaseWrapper getDatabase() {
        if (mDao != null) {
            return mDao.getDatabase();
        }
        return null;
    }
}
