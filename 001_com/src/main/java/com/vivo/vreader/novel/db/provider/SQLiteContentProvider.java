/*
 * Base ContentProvider that wraps every insert, update and delete in a SQLite transaction and
 * notifies changes when the work ends, leaving the SQL itself to subclasses through createDbHelper
 * and the three *Internal methods. applyBatch runs all operations in one transaction and sets a
 * per-thread batch flag, so calls the operations make back into this provider skip their own
 * transaction and notification. onCreate must run first, since it creates the helper and the URI
 * set the other methods use.
 */
package com.vivo.vreader.novel.db.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public abstract class SQLiteContentProvider extends ContentProvider {
    /**
     * Read and cleared under its own lock in notifyChanges; null until onCreate runs.
     */
    public Set<Uri> pendingNotifyUris;
    public SQLiteDatabase database;
    /**
     * True only on the thread currently inside applyBatch, so a batch on one thread does not
     * change how calls on other threads are wrapped.
     */
    public final ThreadLocal<Boolean> batchMode = new ThreadLocal<>();
    public SQLiteOpenHelper dbHelper;

    /**
     * An unset ThreadLocal gives null, which counts as not in a batch.
     */
    public final boolean isInBatch() {
        return batchMode.get() != null && batchMode.get();
    }

    public abstract SQLiteOpenHelper createDbHelper(Context context);

    public abstract Uri insertInternal(Uri uri, ContentValues values, boolean callerIsBatch);

    public abstract int updateInternal(Uri uri, ContentValues values, String selection,
            String[] selectionArgs, boolean callerIsBatch);

    public abstract int deleteInternal(Uri uri, String selection, String[] selectionArgs,
            boolean callerIsBatch);

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        int ypCount = 0;
        int opCount = 0;
        boolean callerIsBatch = false;
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            batchMode.set(true);

            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                // opCount counts operations since the last yield-allowed one and is bumped before
                // a yield point resets it, so with no yield-allowed operations the 500th throws
                // and the finally block rolls everything back.
                if (++opCount >= 500) {
                    throw new OperationApplicationException("Too many com.vivo.content provider " +
                            "operations between yield points. The maximum number of operations " +
                            "per yield point is 500", ypCount);
                }
                final ContentProviderOperation operation = operations.get(i);
                if (!callerIsBatch) {
                    operation.getUri();
                    if (isNotifyDeferred()) {
                        callerIsBatch = true;
                    }
                }
                // The first operation never yields. When SQLite does yield, the work so far is
                // committed and a new transaction begins, so results before a yield survive a
                // later failure.
                if (i > 0 && operation.isYieldAllowed()) {
                    opCount = 0;
                    if (database.yieldIfContendedSafely(4000)) {
                        ypCount++;
                    }
                }
                // apply calls back into insert, update or delete; since isInBatch is true there,
                // they join this transaction and leave notification to the finally block.
                results[i] = operation.apply(this, results, i);
            }
            database.setTransactionSuccessful();
            return results;
        } finally {
            // Runs on success and failure: endTransaction rolls back unless
            // setTransactionSuccessful was reached, and queued URIs are notified either way.
            batchMode.set(false);
            database.endTransaction();
            notifyChanges(callerIsBatch);
        }
    }

    public void notifyChanges(boolean callerIsBatch) {
        Set<Uri> uris;
        // Copying and clearing under the lock keeps resolver calls outside it; URIs queued
        // meanwhile wait for the next call.
        synchronized (pendingNotifyUris) {
            uris = new HashSet<>(pendingNotifyUris);
            pendingNotifyUris.clear();
        }
        ContentResolver resolver = getContext().getContentResolver();
        for (Uri uri : uris) {
            // With both hooks at their default false this is false for every URI.
            boolean syncToNetwork = !callerIsBatch && isNotifyDescendants();
            resolver.notifyChange(uri, null, syncToNetwork);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Unlike insert, this ignores isInBatch and returns the number of values given, not rows
        // actually added.
        final int numValues = values.length;
        boolean callerIsBatch = isNotifyDeferred();
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            for (int i = 0 ; i < numValues; i++) {
                insertInternal(uri, values[i], callerIsBatch);
                database.yieldIfContendedSafely();
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // Outside the finally block, so a failing insert rolls back and propagates without
        // notifying.
        notifyChanges(callerIsBatch);
        return numValues;
    }

    @Override
    public boolean onCreate() {
        dbHelper = createDbHelper(getContext());
        pendingNotifyUris = new HashSet<>();
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues value) {

        final boolean callerIsBatch = isNotifyDeferred();
        final Uri result;
        // Outside a batch an exception rolls back the own transaction and skips notifyChanges;
        // inside, the enclosing applyBatch handles both.
        if (!isInBatch()) {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            try {
                result = insertInternal(uri, value, callerIsBatch);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            notifyChanges(callerIsBatch);
        } else {
            result = insertInternal(uri, value, callerIsBatch);
        }

        return result;
    }

    @Override
    public int update(Uri uri, ContentValues value, String selection, String[] selectionArgs) {

        int result = 0;

        // Exceptions from updateInternal are caught. Outside a batch the transaction then rolls
        // back and 0 is returned. Inside a batch they are rethrown so the whole batch rolls back.
        final boolean callerIsBatch = isNotifyDeferred();
        if (!isInBatch()) {

            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            try {
                result = updateInternal(uri, value, selection, selectionArgs, callerIsBatch);
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
            notifyChanges(callerIsBatch);

        } else {
            try {
                result = updateInternal(uri, value, selection, selectionArgs, callerIsBatch);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }

        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        final boolean callerIsBatch = isNotifyDeferred();
        final int result;
        if (!isInBatch()) {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            try {
                result = deleteInternal(uri, selection, selectionArgs, callerIsBatch);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            notifyChanges(callerIsBatch);
            return result;
        } else {
            result = deleteInternal(uri, selection, selectionArgs, callerIsBatch);
        }
        return result;
    }

    /**
     * Subclass hook; when true, callerIsBatch is true for the *Internal calls and notifyChanges
     * requests no network sync.
     */
    public boolean isNotifyDeferred() {
        return false;
    }

    public boolean isNotifyDescendants() {
        return false;
    }
}
