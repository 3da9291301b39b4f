package com.vivo.ic.dm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Download library stand-in: the rows of the download table at
 * content://PACKAGE.ICDM/all_downloads (query, update, delete; new rows come from
 * DownloadManager.start). Needs a manifest entry with authority PACKAGE.ICDM.
 */
public class DownloadProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = DownloadStore.get(getContext()).getReadableDatabase()
                .query(DownloadStore.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), DownloadStore.contentUri(getContext()));
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/download";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = DownloadManager.getInstance().start(values, null);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int n = DownloadStore.get(getContext()).getWritableDatabase()
                .delete(DownloadStore.TABLE, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(DownloadStore.contentUri(getContext()), null);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = DownloadStore.get(getContext()).getWritableDatabase()
                .update(DownloadStore.TABLE, DownloadStore.known(values), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(DownloadStore.contentUri(getContext()), null);
        return n;
    }
}
