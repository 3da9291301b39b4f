/*
 * Queries the media store for document files, builds and sorts ImportTextItem rows through
 * TextImportModel, and hands them to the presenter for display. The query and sorting run on the
 * calling thread. Delivery then moves to the main thread, which posts an ImportListUpdater to the
 * "VHandlerThread" handler. The model's presenter must be a PresenterCallback for delivery to
 * happen.
 */
package com.vivo.vreader.novel.importText.model;

import com.vivo.vreader.novel.importText.presenter.PresenterCallback;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.importText.ImportTextObserver;
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;
import com.vivo.vreader.novel.importText.item.ImportTextItem;
import com.vivo.vreader.novel.importText.presenter.ImportListUpdater;
import com.vivo.vreader.novel.importText.presenter.TextImportPresenter;
import com.vivo.vreader.sort.FileSortUtil;
import com.vivo.vreader.sort.query.DocumentCategoryQuery;

import java.util.ArrayList;
import java.util.List;

public class TextImportQueryTask implements Runnable {
    public final TextImportModel source;

    public TextImportQueryTask(TextImportModel source) {
        this.source = source;
    }

    @Override
    public void run() {
        final Context context = AdSdkUtils.getCoreContext();
        final List<ImportTextItem> results = new ArrayList<>();
        String[] projections = new String[] {
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.TITLE
        };
        Cursor cursor = null;
        try {
            DocumentCategoryQuery documentCategoryQuery = new DocumentCategoryQuery(context);
            // Fetches only the file path and title columns, using the selection
            // DocumentCategoryQuery builds for its document category, with no selection arguments
            // and the default order.
            cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    projections, //projection
                    documentCategoryQuery.getSelection(DocumentCategoryQuery.DOCUMENT_CATEGORY),//selection
                    null, //selectionArgs
                    null);//sortOrder
            if (cursor != null) {
                // Reads the whole cursor, since the start row is 0 and totalCount is the cursor's
                // row count.
                source.collectTextFiles(cursor, 0, cursor.getCount(), results);
                FileSortUtil.sortByUserRule(results, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs after the cursor is closed and reorders the list with the comparator
        // ListenDataManager currently holds, on top of the earlier user-rule sort.
        FileSortUtil.sortFileList(results, ListenDataManager.getCurrentSortComparator());

        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                VivoLog.debug("NOVEL_TextImportModel", "start UI load time = " + System.currentTimeMillis());
                ImportTextObserver observer = source.presenter;
                // With a null presenter the results are dropped and nothing is posted to the
                // handler thread.
                if (observer != null) {
                    PresenterCallback callback = (PresenterCallback) observer;
                    ThreadHandlerManager.getInstance().postToHandler(new ImportListUpdater(callback, results), "VHandlerThread");
                }
            }
        });
    }
}
