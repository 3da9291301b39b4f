/*
 * Runnable that reads each book's download count from the download database into a
 * book_id-to-count map. It then posts an ApplyDownloadCountsTask, carrying the fragment, the given
 * book list and that map, to the main thread.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.download.sql.DownloadDbManager;

import java.util.HashMap;
import java.util.List;

/**
 * 加载下载数量任务
 */
public final class DownloadCountLoadTask implements Runnable {
    public final BookshelfContentFragment bookshelfFragment;
    public final List books;

    public DownloadCountLoadTask(BookshelfContentFragment fragment, List books) {
        this.bookshelfFragment = fragment;
        this.books = books;
    }

    @Override
    public final void run() {
        HashMap<String, Integer> downloadCounts = new HashMap<>();
        Cursor cursor = DownloadDbManager.getInstance().dbHelper.queryBooks();
        try {
            // A null cursor skips the loop. Rows with an empty book_id are dropped, and a repeated
            // book_id keeps the last row's count.
            while (cursor != null && cursor.moveToNext()) {
                String bookId = cursor.getString(cursor.getColumnIndex("book_id"));
                int count = cursor.getInt(cursor.getColumnIndex("book_download_counts"));
                if (!TextUtils.isEmpty(bookId)) {
                    downloadCounts.put(bookId, count);
                }
            }
        } catch (Exception e) {
            // A read error ends the loop early, and the counts gathered up to that row are still
            // posted.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Posted even when the query failed or returned no rows, with whatever counts were
        // gathered.
        ThreadManager.getInstance().postToMainThread(new ApplyDownloadCountsTask(this.bookshelfFragment, this.books, downloadCounts));
    }
}
