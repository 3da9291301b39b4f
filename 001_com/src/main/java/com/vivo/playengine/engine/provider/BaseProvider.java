/*
 * Subclasses supply extractData for one cursor row. The blocking find runs the query and maps each
 * row. The callback form runs that same find on a shared background thread and posts the list to
 * the main thread.
 */
package com.vivo.playengine.engine.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs content-provider queries and turns each row into a T with extractData; a query either
 * returns its list or hands it to a callback after running in the background.
 */
public abstract class BaseProvider<T> {
    private static final String TAG = "BaseProvider";
    /**
     * One thread for all providers, so background queries run one at a time in submit order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public abstract T extractData(Context ctx, Cursor cursor);

    /** The rows as a list; null when the provider gives no cursor or the query fails. */
    public List<T> find(Context ctx, Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
            if (cursor == null) {
                return null;
            }
            ArrayList<T> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The cursor sits on the current row; if extractData moves it, rows are skipped.
                list.add(extractData(ctx, cursor));
            }
            return list;
        } catch (Exception e) {
            Log.e(TAG, "query " + uri + " failed", e);
            return null;
        } finally {
            // Runs on every path, including the early null return and the catch.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void find(final Context ctx, final Uri uri, final String[] projection, final String selection,
                     final String[] selectionArgs, final String sortOrder, final ListDataCallBack<T> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<T> found = find(ctx, uri, projection, selection, selectionArgs, sortOrder);
                // A failed or cursorless query reaches the callback as an empty list, never null.
                final List<T> result = found == null ? new ArrayList<T>() : found;
                // With no callback the query still runs and its result is dropped.
                if (callBack != null) {
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onDataCallBack(result);
                        }
                    });
                }
            }
        });
    }
}
