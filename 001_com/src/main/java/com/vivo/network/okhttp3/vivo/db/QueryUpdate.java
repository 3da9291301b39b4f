/*
 * Builds and runs a SQL UPDATE against a SQLiteDao's database. set() collects columns and new
 * values, and where() followed by or(), and() or complex() builds a single WHERE clause from
 * QueryWhere pieces. Every value is recorded with a bind type, in the same order its "?" appears
 * in the SQL. update() checks the database, table name and SET list, then runs execute() inside a
 * transaction. execute() assembles the statement, joins the SET values with the WHERE values and
 * binds them through a compiled statement; QueryTransaction calls execute() directly.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteStatementWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;

public class QueryUpdate {
    public SQLiteDao mDao;
    private static final String TAG = "QueryUpdate";
    public String mTableName;

    /**
     * mColumns, mColumnValues and mColumnValueTypes are parallel lists, with one entry per SET
     * column.
     */
    public ArrayList<String> mColumns = new ArrayList<>();
    public ArrayList<Object> mColumnValues = new ArrayList<>();
    public ArrayList<Class> mColumnValueTypes = new ArrayList<>();
    /**
     * Stays null until where() is called; execute() appends it verbatim after the SET list when it
     * is non-empty.
     */
    public StringBuilder mWhereClauses;
    public ArrayList<Object> mWhereValues = new ArrayList<>();
    public ArrayList<Class> mWhereValueTypes = new ArrayList<>();

    public QueryUpdate(SQLiteDao dao) {
        mDao = dao;
    }

    public QueryUpdate table(String tableName) {
        mTableName = tableName;
        return this;
    }

    /**
     * An empty or null column name is ignored without error. The bind type is chosen as in
     * QueryWhere.getValueType(), with null treated as a String.
     */
    public QueryUpdate set(String column, Object value) throws Exception {
        if (TextUtils.isEmpty(column)) {
            return this;
        }

        mColumns.add(column);
        mColumnValues.add(value);
        if (value == null ||
                String.class.isInstance(value)) {
            mColumnValueTypes.add(String.class);
        } else if (Integer.class.isInstance(value) ||
                int.class.isInstance(value)) {
            mColumnValueTypes.add(Integer.class);
        } else if (Float.class.isInstance(value) ||
                float.class.isInstance(value)) {
            mColumnValueTypes.add(Float.class);
        } else if (Double.class.isInstance(value) ||
                double.class.isInstance(value)) {
            mColumnValueTypes.add(Double.class);
        } else if (Long.class.isInstance(value) ||
                long.class.isInstance(value)) {
            mColumnValueTypes.add(Long.class);
        } else if (Boolean.class.isInstance(value) ||
                boolean.class.isInstance(value)) {
            mColumnValueTypes.add(Boolean.class);
        } else {
            String errMsgDetail = "unknown type obj " + value;
            LogUtils.e(TAG, errMsgDetail);
            throw new Exception(errMsgDetail);
        }
        return this;
    }

    public QueryUpdate where(QueryWhere clause) throws Exception {
        if (clause == null) {
            return this;
        }

        // Only one where() is allowed per query; further conditions are chained with or(), and()
        // or complex().
        if (mWhereClauses != null) {
            String errMsgDetail = "duplicate set where clause";
            LogUtils.e(TAG, errMsgDetail);
            throw new Exception(errMsgDetail);
        }

        // Clears the WHERE values and types so they match the new clause, whose text starts with "
        // WHERE ".
        mWhereClauses = new StringBuilder(" WHERE ");
        mWhereValues.clear();
        mWhereValueTypes.clear();
        mWhereClauses.append(clause.toString());

        mWhereValues.add(clause.getValue());
        mWhereValueTypes.add(clause.getValueType());
        return this;
    }

    public QueryUpdate or(QueryWhere clause) throws Exception {
        if (clause == null) {
            return this;
        }
        // Separates the new condition with " or "; where() must have been called first, since
        // mWhereClauses is appended to directly.
        mWhereClauses.append(" or ");
        mWhereClauses.append(clause.toString());

        mWhereValues.add(clause.getValue());
        mWhereValueTypes.add(clause.getValueType());
        return this;
    }

    public QueryUpdate and(QueryWhere clause) throws Exception {
        if (clause == null) {
            return this;
        }
        // Works like or() but joins with " and ". SQL gives and higher precedence than or, so
        // mixed chains group that way unless QueryWhere prefixes and suffixes supply parentheses.
        mWhereClauses.append(" and ");
        mWhereClauses.append(clause.toString());

        mWhereValues.add(clause.getValue());
        mWhereValueTypes.add(clause.getValueType());
        return this;
    }

    /**
     * Appends the clause text with no connector, so the clause's own prefix must supply one; like
     * the others, it adds one bound value.
     */
    public QueryUpdate complex(QueryWhere clause) throws Exception {
        if (clause == null) {
            return this;
        }
        mWhereClauses.append(clause.toString());

        mWhereValues.add(clause.getValue());
        mWhereValueTypes.add(clause.getValueType());
        return this;
    }

    /*
    UPDATE table_name
    SET column1 = value1, column2 = value2... , columnN = valueN
    [ WHERE CONDITION ];
     */
    public boolean update() throws Exception {
        if (mDao == null || mDao.isClosed()) {
            String errMsgDetail = "db is null or closed";
            LogUtils.e(TAG, errMsgDetail);
            throw new Exception(errMsgDetail);
        }

        if (TextUtils.isEmpty(mTableName)) {
            String errMsgDetail = "table name is empty";
            LogUtils.e(TAG, errMsgDetail);
            throw new Exception(errMsgDetail);
        }

        // An UPDATE with no SET column would be invalid SQL, so it is refused before touching the
        // database.
        if (mColumns == null || mColumns.size() < 1) {
            String errMsgDetail = "set is empty";
            LogUtils.e(TAG, errMsgDetail);
            throw new Exception(errMsgDetail);
        }

        SQLiteDatabaseWrapper db = mDao.getDatabase();
        try {
            db.beginTransaction();
            execute();
            db.setTransactionSuccessful();
            return true;
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    public void execute() throws Exception {
        // UPDATE table_name SET column1 = ?,column2 = ? WHERE ...
        StringBuilder builder = new StringBuilder("UPDATE ");
        builder.append(mTableName)
                .append(" SET ");
        for (int i = 0; i < mColumns.size(); i++) {
            builder.append(mColumns.get(i)).append(" = ?");
            if (i < mColumns.size() - 1) {
                builder.append(",");
            }
        }

        // WHERE
        if (!TextUtils.isEmpty(mWhereClauses)) {
            builder.append(mWhereClauses);
        }

        SQLiteStatementWrapper statementWrapper = null;
        SQLiteDatabaseWrapper db = mDao.getDatabase();
        try {
            ArrayList<Object> values = new ArrayList<>();
            ArrayList<Class> types = new ArrayList<>();
            // SET values come first and WHERE values after, matching the placeholder order in the
            // SQL; the example above binds [1, "x", 5L] with types [Integer, String, Long].
            values.addAll(mColumnValues);
            if (!TextUtils.isEmpty(mWhereClauses)) {
                values.addAll(mWhereValues);
            }

            types.addAll(mColumnValueTypes);
            if (!TextUtils.isEmpty(mWhereClauses)) {
                types.addAll(mWhereValueTypes);
            }

            statementWrapper = db.compileStatement(builder.toString());
            statementWrapper.bindValues(values, types);
            statementWrapper.executeUpdateDelete();
        } catch (Throwable e) {
            throw e;
        } finally {
            // The compiled statement is closed on every path, and any exception passes on to the
            // caller.
            if (statementWrapper != null) {
                statementWrapper.close();
            }
        }
    }

    /**
     * Returns null when there is no DAO; QueryTransaction compares this with its own DAO's
     * database.
     */
    public SQLiteDatabaseWrapper getDatabase() {
        if (mDao != null) {
            return mDao.getDatabase();
        }
        return null;
    }
}
