package com.vivo.browser.data.provider;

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

/**
 * Abstract Content Provider class backed by a SQLite database.
 */
public abstract class SQLiteContentProvider extends ContentProvider {

    /**
     * The SQLiteOpenHelper used to access a database managed by the
     * provider.
     */
    public SQLiteOpenHelper openHelper;

    /**
     * The set of pending Uris that need notification about a change in the
     * data set.
     */
    public Set<Uri> pendingUris;

    /**
     * The SQLiteDatabase that this instance represents an open connection to.
     */
    public SQLiteDatabase database;

    /**
     * The ThreadLocal flag indicating whether the content provider is
     * operating in batch mode.
     */
    public final ThreadLocal<Boolean> inBatch = new ThreadLocal<Boolean>();

    // ------------------------------------------------------------
    // Utility Methods
    // ------------------------------------------------------------

    /**
     * Returns a flag indicating whether the content provider is running in
     * batch mode, i.e. inside an {@link #applyBatch} call.
     *
     * @return True if the provider is running in a batch operation, false
     * otherwise.
     */
    public final boolean isInBatch() {
        // The ThreadLocal is unset on threads that never entered applyBatch, so null counts as
        // false.
        return (inBatch.get() != null) && inBatch.get();
    }

    /**
     * Returns a flag indicating whether the specified {@link Uri} corresponds
     * to a transactional data set.
     * <p/>
     * This method can be overridden in subclasses if necessary. The default
     * behavior is to return false for all {@link Uri}.
     *
     * @param uri The {@link Uri} to test for transactional support.
     * @return True if the {@link Uri} corresponds to a transactional data set,
     * false otherwise.
     */
    public boolean isTransactionalUri(Uri uri) {
        return false;
    }

    /**
     * Notifies the framework of pending changes in a set of Uris and clears
     * the pending set.
     *
     * @param transactional True if the data set being changed is transactional,
     *                      false otherwise.
     * @see #addPendingUri
     * @see #isTransactionalUri
     */
    public void notifyPendingChanges(boolean transactional) {
        Set<Uri> uris = null;
        // The set is copied and cleared under the lock, and notifications go out after the lock is
        // released. URIs added during the loop wait for the next call.
        synchronized (pendingUris) {
            uris = new HashSet<Uri>(pendingUris);
            pendingUris.clear();
        }

        ContentResolver resolver = getContext().getContentResolver();
        for (Uri uri : uris) {
            // Descendants are notified only for non-transactional changes, and only when the
            // subclass opts in.
            resolver.notifyChange(uri, null, !transactional &&
                    shouldNotifyDescendants(uri));
        }
    }

    /**
     * Applies the operations inside a single transaction, yielding where
     * the operations allow it.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        boolean transactional = false;
        ContentProviderResult[] results = null;

        // All operations share this one transaction. Setting inBatch makes insert, delete and
        // update skip their own transactions and notifications.
        database = openHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            inBatch.set(true);

            int numOperations = operations.size();
            results = new ContentProviderResult[numOperations];

            int yieldAfter = 0;
            int idx = 0;
            int numYields = 0;
            for (int i = 0; i < numOperations; i++) {
                // yieldAfter counts operations since the last yield-allowed one. Without any yield
                // point, 499 operations pass and the 500th throws. The throw leaves
                // setTransactionSuccessful unreached, so work since the last real yield is rolled
                // back.
                if (++yieldAfter >= 500) {
                    throw new OperationApplicationException(
                            "Too many com.vivo.content provider operations between yield points. "
                                    + "The maximum number of operations per yield point is " + 500,
                            numYields);
                }

                ContentProviderOperation operation = operations.get(i);

                // A single transactional URI makes the notification for the whole batch
                // transactional.
                if (!transactional && isTransactionalUri(operation.getUri())) {
                    transactional = true;
                }

                // yieldIfContendedSafely commits the work so far and starts a new transaction when
                // another thread waits. Operations before a real yield survive a later failure.
                if ((i > 0) && operation.isYieldAllowed()) {
                    if (database.yieldIfContendedSafely(4000)) {
                        numYields++;
                    }
                    yieldAfter = 0;
                }

                // The results array is passed along so later operations can use back references to
                // earlier results. idx always equals i.
                results[idx++] = operation.apply(this, results, i);
            }

            database.setTransactionSuccessful();
        } finally {
            // This runs on failure too. The flag is cleared, and URIs gathered before the failure
            // are still notified.
            inBatch.set(false);
            database.endTransaction();
            notifyPendingChanges(transactional);
        }

        return results;
    }

    /**
     * Uses the same lock as notifyPendingChanges. Added URIs are sent by the next notification.
     */
    public void addPendingUri(Uri uri) {
        synchronized (pendingUris) {
            pendingUris.add(uri);
        }
    }

    /**
     * Inserts each value and yields once per value inside a single
     * transaction.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // The return value is values.length. A null array throws here before any transaction
        // begins.
        int count = values.length;
        boolean transactional = isTransactionalUri(uri);
        database = openHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            for (int i = 0; i < count; i++) {
                insertInternal(uri, values[i], transactional);
                database.yieldIfContendedSafely();
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // Notification comes after endTransaction, so observers read committed data.
        notifyPendingChanges(transactional);
        return count;
    }

    /**
     * Wrapper around the {@link #deleteInternal} call that wraps the
     * operation in a transaction when not in batch mode.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int numDeleted = 0;
        boolean transactional = isTransactionalUri(uri);
        // Inside applyBatch the batch's transaction and notification apply instead of separate
        // ones here.
        if (!isInBatch()) {
            database = openHelper.getWritableDatabase();
            database.beginTransaction();
            try {
                numDeleted = deleteInternal(uri, selection, selectionArgs, transactional);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            notifyPendingChanges(transactional);
        } else {
            numDeleted = deleteInternal(uri, selection, selectionArgs, transactional);
        }
        return numDeleted;
    }

    /**
     * Wrapper around the {@link #insertInternal} call that wraps the
     * operation in a transaction when not in batch mode.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri returnValue = null;
        boolean transactional = isTransactionalUri(uri);
        if (!isInBatch()) {
            database = openHelper.getWritableDatabase();
            database.beginTransaction();
            try {
                returnValue = insertInternal(uri, values, transactional);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            notifyPendingChanges(transactional);
        } else {
            returnValue = insertInternal(uri, values, transactional);
        }
        return returnValue;
    }

    /**
     * Returns a flag indicating whether an {@link Uri} should also notify
     * descendants of changes.
     * <p/>
     * This method can be overridden in subclasses if necessary. The default
     * behavior is to return false for all {@link Uri}.
     *
     * @param uri The {@link Uri} to test.
     * @return True if the {@link Uri} should notify descendants of changes.
     */
    public boolean shouldNotifyDescendants(Uri uri) {
        return false;
    }

    @Override
    public boolean onCreate() {
        // pendingUris exists only from here on. addPendingUri and notifyPendingChanges lock on it.
        openHelper = createOpenHelper(this.getContext());
        pendingUris = new HashSet<Uri>();
        return true;
    }

    /**
     * Wrapper around the {@link #updateInternal} call that wraps the
     * operation in a transaction when not in batch mode. Exceptions are
     * printed and 0 is returned; in batch mode they are rethrown.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        boolean transactional = isTransactionalUri(uri);
        if (!isInBatch()) {
            database = openHelper.getWritableDatabase();
            database.beginTransaction();
            try {
                count = updateInternal(uri, values, selection, selectionArgs, transactional);
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
            notifyPendingChanges(transactional);
        } else {
            try {
                // In a batch the exception is rethrown, so the whole batch rolls back.
                count = updateInternal(uri, values, selection, selectionArgs, transactional);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }

        }
        return count;
    }

    /**
     * In a derived class, implement updates to one or more rows.
     *
     * @param uri           The {@link Uri} corresponding to the data set.
     * @param values        Values to be updated.
     * @param where         The where clause to apply.
     * @param whereArgs     The values to use in the case that the where contains ?s.
     * @param transactional True if the {@link Uri} is transactional.
     * @return Return the number of rows updated.
     */
    public abstract int updateInternal(Uri uri, ContentValues values, String where,
                                       String[] whereArgs, boolean transactional);

    /**
     * In a derived class, implement deletion of one or more rows.
     *
     * @param uri           The {@link Uri} corresponding to the data set.
     * @param where         The where clause to apply to deletions.
     * @param whereArgs     The values to use in the case that the where contains ?s.
     * @param transactional True if the {@link Uri} is transactional.
     * @return Return the number of rows deleted.
     */
    public abstract int deleteInternal(Uri uri, String where, String[] whereArgs,
                                       boolean transactional);

    /**
     * In a derived class, instantiate a concrete {@link SQLiteOpenHelper}
     * instance.
     *
     * @param context The context for the current process.
     * @return A {@link SQLiteOpenHelper} instance that can be used to
     * manage access to the database.
     */
    public abstract SQLiteOpenHelper createOpenHelper(Context context);

    /**
     * In a derived class, implement insertion of a row.
     *
     * @param uri           The {@link Uri} corresponding to the data set.
     * @param values        Values to be inserted.
     * @param transactional True if the {@link Uri} is transactional.
     * @return The {@link Uri} of the inserted data.
     */
    public abstract Uri insertInternal(Uri uri, ContentValues values, boolean transactional);

}
