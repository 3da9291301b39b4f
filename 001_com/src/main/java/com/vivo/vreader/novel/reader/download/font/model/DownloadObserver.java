/*
 * Rebuilds the manager's list of font downloads when the download provider reports a change. On
 * each change it queries the provider rows whose extra_five column is "200" and reads the rows of
 * the local novel_reader_font_download table. When that list is not empty, it passes the provider
 * cursor and the list to the manager and calls deleteIfNeed once while the observing flag is set.
 * It then stores the list and posts a ListChangeNotifier to the main thread. If a Handler is given
 * to the constructor, changes are delivered on it; the pause and resume tasks trigger this path
 * directly through dispatchChange.
 */
package com.vivo.vreader.novel.reader.download.font.model;

import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ThreadManager;

import java.util.ArrayList;
import java.util.Objects;

public class DownloadObserver extends ContentObserver {

    public final FontDownloadManager fontDownloadManager;

    public DownloadObserver(FontDownloadManager fontDownloadManager, Handler handler) {
        super(handler);
        this.fontDownloadManager = fontDownloadManager;
    }

    @Override // android.database.ContentObserver
    public void onChange(boolean z) {
        VivoLog.info("NOVEL_FontDownloadManager", "mObserver onChange");
        Cursor cursor = null;
        Cursor query;
        try {
            query = this.fontDownloadManager.context.getContentResolver().query(DownloadProviderContract.CONTENT_URI, DownloadProviderContract.PROJECTION, "extra_five=?", new String[]{String.valueOf(200)}, null);
        } catch (Exception e) {
            e.printStackTrace();
            query = null;
        }
        if (query == null) {
            return;
        }
        // With no matching provider rows there is nothing to update, so the cursor is closed and
        // the manager's list is left untouched.
        if (query.getCount() <= 0) {
            try {
                query.close();
            } catch (Exception unused) {
            }
            return;
        }
        if (!NetworkUtilities.isNetworkAvailable(this.fontDownloadManager.context) && this.fontDownloadManager.showFailToast) {
            ToastUtils.showToastResId(R.string.reader_font_download_fail);
        }
        FontDownloadDao fontDownloadDao = this.fontDownloadManager.fontDao;
        Objects.requireNonNull(fontDownloadDao);
        ArrayList<DownloadItem> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = fontDownloadDao.helper.getReadableDatabase();
        try {
            cursor = readableDatabase.query("novel_reader_font_download", null, null, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                arrayList.add(fontDownloadDao.readItem(cursor));
            }
        } catch (Exception unused) {
            // items read before the failure are kept
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        VivoLog.debug("NOVEL_FontDownloadManager", "initAsyncObserver : items.size = " + arrayList.size());
        try {
            if (!arrayList.isEmpty()) {
                // The provider cursor is still open here and is closed only in the finally block
                // below, so the manager can read it during this call.
                FontDownloadManager.updateDownloadStatus(this.fontDownloadManager, query, arrayList);
                VivoLog.debug("NOVEL_FontDownloadManager", "initAsyncObserver : mIsFirstInit = " + this.fontDownloadManager.observing);
                // Clearing the flag afterwards means deleteIfNeed runs only on the first non-empty
                // pass after the flag is set.
                if (this.fontDownloadManager.observing) {
                    FontDownloadManager.deleteIfNeed(this.fontDownloadManager, arrayList);
                    this.fontDownloadManager.observing = false;
                }
                this.fontDownloadManager.setFontItems(arrayList);
                FontDownloadManager fontDownloadManager = this.fontDownloadManager;
                Objects.requireNonNull(fontDownloadManager);
                ThreadManager.getInstance().postToMainThread(new ListChangeNotifier(fontDownloadManager, arrayList));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                query.close();
            } catch (Exception unused) {
            }
        }
        // Runs even when the list is empty or the block above threw, so the manager ends up
        // holding whatever rows were read.
        this.fontDownloadManager.setFontItems(arrayList);
    }
}
