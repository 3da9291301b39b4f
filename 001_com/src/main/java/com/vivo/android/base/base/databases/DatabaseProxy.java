/*
 * Routes greenDAO's database calls to a wrapper around an Android SQLiteDatabase and hands back
 * cursor and statement wrappers that keep the SQL text, so a later failure can be tied to the
 * query that produced it. rawQuery and compileStatement are the two calls that create those
 * wrappers. The guarded calls in the proxy and in both wrappers send each caught Exception to
 * logError, labelled with the outer proxy's dbName. logError puts the action, database name, SQL,
 * arguments and error message into one map, which is both reported and logged. Fallback values are
 * chosen to look like an empty or finished result, so callers carry on without an exception.
 */
package com.vivo.android.base.base.databases;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Wraps a database so failures are logged and reported instead of thrown, with neutral fallback
 * values returned. The transaction methods swallow exceptions without logging.
 */
public class DatabaseProxy implements org.greenrobot.greendao.database.Database {
    /**
     * The greenDAO database every call is forwarded to; the constructor sets it to a
     * SqliteDatabaseWrapper around the given SQLiteDatabase.
     */
    public org.greenrobot.greendao.database.Database delegate;
    /**
     * Sent as db_name in every report from this proxy and from the cursor and statement wrappers
     * it creates, because those inner classes read this field rather than keeping their own copy.
     */
    public String dbName;

    /**
     * getRawDatabase() is overridden to return null, so getRawDatabase() on a proxy built by the
     * constructor yields null.
     */
    public static class SqliteDatabaseWrapper extends org.greenrobot.greendao.database.StandardDatabase {
        /**
         * Standard greenDAO forwarding is kept as it is; the only override is the raw-database
         * accessor below.
         */
        public SqliteDatabaseWrapper(SQLiteDatabase db) {
            super(db);
        }

        @Override
        public Object getRawDatabase() {
            return null;
        }
    }

    /**
     * Non-static inner class, so each instance uses the enclosing proxy's dbName and logError.
     * Every method forwards to the wrapped cursor, and on an Exception it logs the failure with
     * the stored SQL and returns a fallback instead of throwing.
     */
    public class CursorProxy implements Cursor {
        public Cursor cursor;
        /**
         * Used only as the sql entry of error reports; the query is never run again from here.
         */
        public String sql;

        public CursorProxy(String sql, Cursor cursor) {
            this.cursor = cursor;
            this.sql = sql;
        }

        @Override
        public int getCount() {
            try {
                return this.cursor.getCount();
            } catch (Exception e) {
                logError("cursor#getCount", dbName, this.sql, null, e);
                // Zero rows on failure means loops driven by the count run no times.
                return 0;
            }
        }

        @Override
        public int getPosition() {
            try {
                return this.cursor.getPosition();
            } catch (Exception e) {
                logError("cursor#getPosition", dbName, this.sql, null, e);
                // -1 is the position a cursor reports before its first row, so a failed read looks
                // like a cursor that has not moved.
                return -1;
            }
        }

        @Override
        public boolean move(int offset) {
            try {
                return this.cursor.move(offset);
            } catch (Exception e) {
                logError("cursor#move", dbName, this.sql, null, e);
                // The movement methods all give false on failure, the same answer a cursor gives
                // when it cannot move past its ends.
                return false;
            }
        }

        @Override
        public boolean moveToPosition(int position) {
            try {
                return this.cursor.moveToPosition(position);
            } catch (Exception e) {
                logError("cursor#moveToPosition", dbName, this.sql, null, e);
                return false;
            }
        }

        @Override
        public boolean moveToFirst() {
            try {
                return this.cursor.moveToFirst();
            } catch (Exception e) {
                logError("cursor#moveToFirst", dbName, this.sql, null, e);
                return false;
            }
        }

        @Override
        public boolean moveToLast() {
            try {
                return this.cursor.moveToLast();
            } catch (Exception e) {
                logError("cursor#moveToLast", dbName, this.sql, null, e);
                return false;
            }
        }

        @Override
        public boolean moveToNext() {
            try {
                return this.cursor.moveToNext();
            } catch (Exception e) {
                logError("cursor#moveToNext", dbName, this.sql, null, e);
                // A while (moveToNext()) loop stops here, as it would at the last row, rather than
                // throwing out of the loop.
                return false;
            }
        }

        @Override
        public boolean moveToPrevious() {
            try {
                return this.cursor.moveToPrevious();
            } catch (Exception e) {
                logError("cursor#moveToPrevious", dbName, this.sql, null, e);
                return false;
            }
        }

        @Override
        public boolean isFirst() {
            try {
                return this.cursor.isFirst();
            } catch (Exception e) {
                logError("cursor#isFirst", dbName, this.sql, null, e);
                return false;
            }
        }

        @Override
        public boolean isLast() {
            try {
                return this.cursor.isLast();
            } catch (Exception e) {
                logError("cursor#isLast", dbName, this.sql, null, e);
                return false;
            }
        }

        @Override
        public boolean isBeforeFirst() {
            try {
                return this.cursor.isBeforeFirst();
            } catch (Exception e) {
                logError("cursor#isBeforeFirst", dbName, this.sql, null, e);
                // True on failure, together with isAfterLast below, makes a broken cursor look
                // empty to callers that test position flags rather than move results.
                return true;
            }
        }

        @Override
        public boolean isAfterLast() {
            try {
                return this.cursor.isAfterLast();
            } catch (Exception e) {
                logError("cursor#isAfterLast", dbName, this.sql, null, e);
                // A loop written as while (!isAfterLast()) ends when this call fails, rather than
                // going on with a cursor that keeps throwing.
                return true;
            }
        }

        @Override
        public int getColumnIndex(String columnName) {
            try {
                return this.cursor.getColumnIndex(columnName);
            } catch (Exception e) {
                logError("cursor#getColumnIndex", dbName, this.sql, null, e);
                // -1 is also what a missing column gives, so a failure can't be told apart from an
                // absent column except through the log.
                return -1;
            }
        }

        @Override
        public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
            try {
                return this.cursor.getColumnIndexOrThrow(columnName);
            } catch (Exception e) {
                logError("cursor#getColumnIndexOrThrow", dbName, this.sql, null, e);
                // The wrapped call's exception does not reach the caller:
                // getColumnIndexOrThrow("title") on a cursor without that column is logged and
                // gives -1. A getter later called with -1 goes to that getter's own fallback if
                // the wrapped cursor throws.
                return -1;
            }
        }

        @Override
        public String getColumnName(int column) {
            try {
                return this.cursor.getColumnName(column);
            } catch (Exception e) {
                logError("cursor#getColumnName", dbName, this.sql, null, e);
                // Empty string, not null, for a failed name lookup.
                return "";
            }
        }

        @Override
        public String[] getColumnNames() {
            try {
                return this.cursor.getColumnNames();
            } catch (Exception e) {
                logError("cursor#getColumnNames", dbName, this.sql, null, e);
                // A new zero-length array, matching the 0 that getColumnCount gives on failure.
                return new String[0];
            }
        }

        @Override
        public int getColumnCount() {
            try {
                return this.cursor.getColumnCount();
            } catch (Exception e) {
                logError("cursor#getColumnCount", dbName, this.sql, null, e);
                return 0;
            }
        }

        @Override
        public byte[] getBlob(int column) {
            try {
                return this.cursor.getBlob(column);
            } catch (Exception e) {
                logError("cursor#getBlob", dbName, this.sql, null, e);
                // Callers must be ready for null here, even for columns they expect to be filled.
                return null;
            }
        }

        @Override
        public String getString(int column) {
            try {
                return this.cursor.getString(column);
            } catch (Exception e) {
                logError("cursor#getString", dbName, this.sql, null, e);
                return null;
            }
        }

        @Override
        public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
            try {
                this.cursor.copyStringToBuffer(columnIndex, buffer);
            } catch (Exception e) {
                // The buffer is left in whatever state the wrapped cursor left it; nothing here
                // resets it.
                logError("cursor#copyStringToBuffer", dbName, this.sql, null, e);
            }
        }

        @Override
        public short getShort(int column) {
            try {
                return this.cursor.getShort(column);
            } catch (Exception e) {
                logError("cursor#getShort", dbName, this.sql, null, e);
                // All numeric getters fall back to zero, so a failed read looks the same as a
                // stored 0 except in the log.
                return 0;
            }
        }

        @Override
        public int getInt(int column) {
            try {
                return this.cursor.getInt(column);
            } catch (Exception e) {
                logError("cursor#getInt", dbName, this.sql, null, e);
                return 0;
            }
        }

        @Override
        public long getLong(int column) {
            try {
                return this.cursor.getLong(column);
            } catch (Exception e) {
                logError("cursor#getLong", dbName, this.sql, null, e);
                return 0;
            }
        }

        @Override
        public float getFloat(int column) {
            try {
                return this.cursor.getFloat(column);
            } catch (Exception e) {
                logError("cursor#getFloat", dbName, this.sql, null, e);
                return 0.0f;
            }
        }

        @Override
        public double getDouble(int column) {
            try {
                return this.cursor.getDouble(column);
            } catch (Exception e) {
                logError("cursor#getDouble", dbName, this.sql, null, e);
                return 0;
            }
        }

        @Override
        public int getType(int columnIndex) {
            try {
                return this.cursor.getType(columnIndex);
            } catch (Exception e) {
                logError("cursor#getType", dbName, this.sql, null, e);
                // Reports the column as NULL on failure, which agrees with isNull returning true
                // below.
                return Cursor.FIELD_TYPE_NULL;
            }
        }

        @Override
        public boolean isNull(int column) {
            try {
                return this.cursor.isNull(column);
            } catch (Exception e) {
                logError("cursor#isNull", dbName, this.sql, null, e);
                return true;
            }
        }

        @Override
        public void deactivate() {
            try {
                this.cursor.deactivate();
            } catch (Exception e) {
                // A failed deactivate is only logged; the caller gets no sign that the cursor
                // stayed active.
                logError("cursor#deactivate", dbName, this.sql, null, e);
            }
        }

        @Override
        public boolean requery() {
            try {
                return this.cursor.requery();
            } catch (Exception e) {
                logError("cursor#requery", dbName, this.sql, null, e);
                // True on failure reports the requery as done, so callers keep reading from the
                // wrapped cursor as it is.
                return true;
            }
        }

        @Override
        public void close() {
            try {
                this.cursor.close();
            } catch (Exception e) {
                // A close failure is logged and dropped, so finally blocks that close this cursor
                // never throw from here.
                logError("cursor#close", dbName, this.sql, null, e);
            }
        }

        @Override
        public boolean isClosed() {
            try {
                return this.cursor.isClosed();
            } catch (Exception e) {
                logError("cursor#isClosed", dbName, this.sql, null, e);
                // False on failure may lead a caller to call close again, which is itself guarded.
                return false;
            }
        }

        @Override
        public void registerContentObserver(ContentObserver observer) {
            try {
                this.cursor.registerContentObserver(observer);
            } catch (Exception e) {
                // The observer register and unregister calls only log a failure; the caller gets
                // no exception to show the call failed.
                logError("cursor#registerContentObserver", dbName, this.sql, null, e);
            }
        }

        @Override
        public void unregisterContentObserver(ContentObserver observer) {
            try {
                this.cursor.unregisterContentObserver(observer);
            } catch (Exception e) {
                logError("cursor#unregisterContentObserver", dbName, this.sql, null, e);
            }
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            try {
                this.cursor.registerDataSetObserver(observer);
            } catch (Exception e) {
                logError("cursor#registerDataSetObserver", dbName, this.sql, null, e);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            try {
                this.cursor.unregisterDataSetObserver(observer);
            } catch (Exception e) {
                logError("cursor#unregisterDataSetObserver", dbName, this.sql, null, e);
            }
        }

        @Override
        public void setNotificationUri(ContentResolver cr, Uri uri) {
            try {
                this.cursor.setNotificationUri(cr, uri);
            } catch (Exception e) {
                logError("cursor#setNotificationUri", dbName, this.sql, null, e);
            }
        }

        @Override
        public Uri getNotificationUri() {
            try {
                return this.cursor.getNotificationUri();
            } catch (Exception e) {
                logError("cursor#getNotificationUri", dbName, this.sql, null, e);
                // Null, the same answer a cursor gives when no notification URI was set.
                return null;
            }
        }

        @Override
        public boolean getWantsAllOnMoveCalls() {
            try {
                return this.cursor.getWantsAllOnMoveCalls();
            } catch (Exception e) {
                logError("cursor#getWantsAllOnMoveCalls", dbName, this.sql, null, e);
                return false;
            }
        }

        @Override
        public void setExtras(Bundle extras) {
            try {
                this.cursor.setExtras(extras);
            } catch (Exception e) {
                // A failed setExtras is logged only; the extras may never reach the wrapped
                // cursor.
                logError("cursor#setExtras", dbName, this.sql, null, e);
            }
        }

        @Override
        public Bundle getExtras() {
            try {
                return this.cursor.getExtras();
            } catch (Exception e) {
                logError("cursor#getExtras", dbName, this.sql, null, e);
                // Bundle.EMPTY is a single shared instance, so callers should not change the
                // bundle they get back.
                return Bundle.EMPTY;
            }
        }

        @Override
        public Bundle respond(Bundle extras) {
            try {
                return this.cursor.respond(extras);
            } catch (Exception e) {
                logError("cursor#respond", dbName, this.sql, null, e);
                // respond falls back to the same shared empty bundle as getExtras.
                return Bundle.EMPTY;
            }
        }
    }

    /**
     * Only execute, executeInsert and simpleQueryForLong are guarded. close, clearBindings, the
     * bindings and getRawStatement pass exceptions
     * straight through to the caller.
     */
    public class StatementProxy implements org.greenrobot.greendao.database.DatabaseStatement {
        /**
         * Statement compiled by the delegate; the bind calls go straight to it.
         */
        public org.greenrobot.greendao.database.DatabaseStatement statement;
        /**
         * Used only in reports. args is passed as null, so a report holds the SQL with its
         * placeholders but not the values that were bound.
         */
        public String sql;

        public StatementProxy(String sql, org.greenrobot.greendao.database.DatabaseStatement statement) {
            this.statement = statement;
            this.sql = sql;
        }

        @Override
        public void close() {
            this.statement.close();
        }

        @Override
        public void clearBindings() {
            this.statement.clearBindings();
        }

        @Override
        public void execute() {
            try {
                this.statement.execute();
            } catch (Exception e) {
                // A failed execute is logged and dropped, so the caller goes on to its next step
                // as if the statement had run.
                logError("execute", dbName, this.sql, null, e);
            }
        }

        @Override
        public long executeInsert() {
            try {
                return this.statement.executeInsert();
            } catch (Exception e) {
                logError("executeInsert", dbName, this.sql, null, e);
                // A failed insert returns 0 as its row id instead of throwing.
                return 0;
            }
        }

        @Override
        public long simpleQueryForLong() {
            try {
                return this.statement.simpleQueryForLong();
            } catch (Exception e) {
                logError("simpleQueryForLong", dbName, this.sql, null, e);
                // A failed single-value query, such as a count, returns 0, the same answer an
                // empty table gives.
                return 0;
            }
        }

        @Override
        public void bindLong(int index, long value) {
            // Binding errors are not caught here and reach the caller directly, as do errors from
            // clearBindings and close.
            this.statement.bindLong(index, value);
        }

        @Override
        public void bindString(int index, String value) {
            this.statement.bindString(index, value);
        }

        @Override
        public void bindDouble(int index, double value) {
            this.statement.bindDouble(index, value);
        }

        @Override
        public void bindBlob(int index, byte[] value) {
            this.statement.bindBlob(index, value);
        }

        @Override
        public void bindNull(int index) {
            this.statement.bindNull(index);
        }

        @Override
        public Object getRawStatement() {
            return this.statement.getRawStatement();
        }
    }

    /**
     * Returned by compileStatement when compiling fails. Every method does nothing, the two
     * long-returning calls give 0 and the raw statement is null. Each proxy has one instance,
     * shared by every failed compile on that proxy.
     */
    public org.greenrobot.greendao.database.DatabaseStatement emptyStatement = new org.greenrobot.greendao.database.DatabaseStatement() {
        @Override
        public void execute() {

        }

        @Override
        public long executeInsert() {
            return 0;
        }

        @Override
        public void bindLong(int index, long value) {

        }

        @Override
        public void bindString(int index, String value) {

        }

        @Override
        public void bindDouble(int index, double value) {

        }

        @Override
        public void bindBlob(int index, byte[] value) {

        }

        @Override
        public void bindNull(int index) {

        }

        @Override
        public long simpleQueryForLong() {
            return 0;
        }

        @Override
        public void close() {

        }

        @Override
        public void clearBindings() {

        }

        @Override
        public Object getRawStatement() {
            return null;
        }
    };

    /**
     * After this the SQLiteDatabase is reached only through delegate; dbName is used only to label
     * error reports.
     */
    public DatabaseProxy(String dbName, SQLiteDatabase db) {
        this.delegate = new SqliteDatabaseWrapper(db);
        this.dbName = dbName;
    }

    @Override
    public void beginTransaction() {
        try {
            // A failed begin is dropped with no log entry, so the caller gets no sign of it before
            // its next writes.
            this.delegate.beginTransaction();
        } catch (Exception e) {
        }
    }

    @Override
    public void execSQL(String sql) throws SQLException {
        try {
            this.delegate.execSQL(sql);
        } catch (Exception e) {
            // The declared SQLException is never thrown from here; the failure shows only in the
            // report and the log.
            logError("execSQL", dbName, sql, null, e);
        }
    }

    @Override
    public org.greenrobot.greendao.database.DatabaseStatement compileStatement(String sql) {
        try {
            // Wraps the statement with its SQL so later execute, insert or query failures can name
            // it.
            return new StatementProxy(sql, this.delegate.compileStatement(sql));
        } catch (Exception e) {
            logError("compileStatement", dbName, sql, null, e);
            // 返回空实现，避免返回 null
            return emptyStatement;
        }
    }

    @Override
    public Object getRawDatabase() {
        // For a proxy built by the constructor this is null, so code that casts the result to
        // SQLiteDatabase gets null.
        return this.delegate.getRawDatabase();
    }

    @Override
    public void setTransactionSuccessful() {
        try {
            // Dropped without logging; the caller goes on to endTransaction with no sign that this
            // call failed.
            this.delegate.setTransactionSuccessful();
        } catch (Exception e) {
        }
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            Cursor rawCursor = this.delegate.rawQuery(sql, selectionArgs);
            // A null cursor from the delegate is not treated as a failure and is not logged.
            if (rawCursor == null) {
                // 返回空游标，避免返回 null
                return new MatrixCursor(new String[0]);
            }
            // Only real cursors are wrapped; both fallback MatrixCursors have zero columns and
            // zero rows and are returned unwrapped.
            return new CursorProxy(sql, rawCursor);
        } catch (Exception e) {
            // Selection arguments go into the report too: args {"42", "abc"} appear under args as
            // [42, abc].
            logError("rawQuery", dbName, sql, selectionArgs, e);
            return new MatrixCursor(new String[0]);
        }
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        try {
            // The lock check, like inTransaction below, answers false on failure and logs nothing.
            return this.delegate.isDbLockedByCurrentThread();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void endTransaction() {
        try {
            // A failed end is dropped without logging, like the other transaction calls.
            this.delegate.endTransaction();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean inTransaction() {
        try {
            return this.delegate.inTransaction();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        try {
            this.delegate.execSQL(sql, bindArgs);
        } catch (Exception e) {
            // Bind arguments are reported under args, in the same way as for rawQuery.
            logError("execSQL", dbName, sql, bindArgs, e);
        }
    }

    @Override
    public boolean isOpen() {
        // isOpen and close are not guarded: exceptions from the delegate reach the caller.
        return this.delegate.isOpen();
    }

    @Override
    public void close() {
        // A close failure here propagates, unlike a close on a CursorProxy.
        this.delegate.close();
    }

    /**
     * Builds one flat map for each failure and sends it both to the silent event report and to the
     * error log, so each failure appears in both.
     */
    public final void logError(String action, String dbName, String sql, Object[] args, Exception e) {
        // params starts as the map m0 returns for the db_name and sql pairs; the entries below are
        // added to it.
        HashMap params = com.android.tools.r8.a_2.m0("db_name", dbName, "sql", sql);
        if (args != null) {
            // args is added only when it is present; cursor and statement failures pass null, so
            // their reports have no args entry.
            params.put("args", Arrays.toString(args));
        }
        if (e != null) {
            // The localized message can be null; HashMap accepts a null value, so the err_msg key
            // is still added.
            params.put("err_msg", e.getLocalizedMessage());
        }
        // action is added last and names the failing call, for example cursor#getInt or
        // compileStatement.
        params.put("action", action);
        // Reported under a fixed event id, then logged below using the map's string form.
        NovelReaderUtils.reportSilentEvent("00325|216", params);
        VivoLog.error("DatabaseProxy", "exec error by " + params);
    }
}
