package com.vivo.vreader.novel.bookshelf.fragment;

import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

import java.util.List;
import java.util.Map;

/**
 * Runs on the main thread with the per-book download counts read by DownloadCountLoadTask: a book
 * with downloaded chapters gets downloadState 1 (the shelf row shows the download icon), any other
 * book 0. The reader page is redrawn when a state changed.
 */
public final class ApplyDownloadCountsTask implements Runnable {
    public final BookshelfContentFragment fragment;
    public final List books;
    public final Map<String, Integer> downloadCounts;

    public ApplyDownloadCountsTask(BookshelfContentFragment fragment, List books,
            Map<String, Integer> downloadCounts) {
        this.fragment = fragment;
        this.books = books;
        this.downloadCounts = downloadCounts;
    }

    @Override
    public void run() {
        if (books == null) {
            return;
        }
        boolean changed = false;
        for (Object item : books) {
            if (!(item instanceof ShelfBook)) {
                continue;
            }
            ShelfBook book = (ShelfBook) item;
            Integer count = downloadCounts == null ? null : downloadCounts.get(book.bookId);
            int state = count != null && count > 0 ? 1 : 0;
            if (book.downloadState != state) {
                book.downloadState = state;
                changed = true;
            }
        }
        if (changed && fragment != null && fragment.readerPage != null
                && fragment.readerPage.adapter != null) {
            fragment.readerPage.adapter.notifyDataSetChanged();
        }
    }
}
