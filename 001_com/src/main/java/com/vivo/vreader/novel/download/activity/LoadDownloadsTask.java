/*
 * Background load of the download list. It reads every book row from the download database and
 * builds a DownloadBean for each. Books found on the bookshelf also get their status and latest
 * chapter order, and all sizes are summed. The beans go into the presenter's shared downloadBeans
 * list. RefreshViewTask then copies that list into the adapter on the main thread, together with
 * the total.
 */
package com.vivo.vreader.novel.download.activity;

import android.database.Cursor;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.download.bean.DownloadBean;
import com.vivo.vreader.novel.download.sql.DownloadDbManager;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class LoadDownloadsTask implements Runnable {
    public final DownloadPresenter presenter;

    @Override
    public final void run() {
        DownloadPresenter presenter = this.presenter;
        Objects.requireNonNull(presenter);
        DownloadDbManager downloadDbManager = DownloadDbManager.getInstance();
        List<DownloadBean> list = presenter.downloadBeans;
        Objects.requireNonNull(downloadDbManager);
        long totalSize = 0L;
        if (list != null) {
            // Rows are read inside the try, and the cursor is closed in finally whether or not
            // reading fails.
            Cursor cursor = downloadDbManager.dbHelper.queryBooks();
            try {
                // Old contents are cleared first, so the list holds only this load's rows.
                list.clear();
                Map<String, ShelfBook> booksMap = null;
                long size = 0L;
                while (cursor != null && cursor.moveToNext()) {
                    // The bookshelf map is fetched once, on the first row, so an empty table never
                    // touches the bookshelf.
                    if (booksMap == null) {
                        booksMap = BookshelfModel.getInstance().getAllBooksMap();
                    }
                    DownloadBean downloadBean = new DownloadBean();
                    downloadBean.setBookId(cursor.getString(cursor.getColumnIndex("book_id")));
                    downloadBean.setDownloadSize(cursor.getLong(cursor.getColumnIndex("book_size")));
                    downloadBean.setCoverUrl(cursor.getString(cursor.getColumnIndex("book_cover")));
                    downloadBean.setDownloadCounts(cursor.getInt(cursor.getColumnIndex("book_download_counts")));
                    downloadBean.setTitle(cursor.getString(cursor.getColumnIndex("book_name")));
                    ShelfBook shelfBook = booksMap.get(downloadBean.getBookId());
                    if (shelfBook != null) {
                        downloadBean.setBookStatus(shelfBook.status);
                        downloadBean.mLatestChapterOrder = shelfBook.latestChapterOrder;
                    }
                    list.add(downloadBean);
                    // Example: rows of 100 and 250 give a total of 350.
                    size += downloadBean.mDownloadSize;
                }
                // totalSize is set only after the loop ends. An exception leaves it at 0, while
                // list may keep the rows read so far.
                totalSize = size;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // The refresh is posted even when the list is null or the query failed. isLoaded is
        // cleared only after posting.
        ThreadManager.getInstance().postToMainThread(new RefreshViewTask(presenter, totalSize));
        presenter.isLoaded = false;
    }

    public LoadDownloadsTask(DownloadPresenter downloadPresenter) {
        this.presenter = downloadPresenter;
    }
}
