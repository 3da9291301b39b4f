/*
 * Opens the chapter directory from the listen page and reports event 5. It builds the directory
 * presenter on first use and binds its view to the current shelf book. It then hands the presenter
 * the book id, the current chapter order and the total chapter count.
 */
package com.vivo.vreader.novel.listen.activity;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.directory.DirectoryEntry;
import com.vivo.vreader.novel.directory.mvp.presenter.BaseDirectoryPresenter;
import com.vivo.vreader.novel.directory.mvp.presenter.StoreDirectoryPresenter;
import com.vivo.vreader.novel.directory.mvp.view.NovelDirectoryView;
import com.vivo.vreader.novel.utils.SafeClickListener;

public class ChapterDirectoryClickListener extends SafeClickListener {
    public final NovelListenActivity activity;

    public ChapterDirectoryClickListener(NovelListenActivity activity) { this.activity = activity; }

    @Override
    public void onSafeClick(View v) {
        activity.reportButtonEvent("5");
        // The presenter is created only once, inside the directory container, and kept on the
        // activity so later taps reuse it; chapter picks from it go to a ChapterSelectListener.
        if (activity.directoryPresenter == null) {
            activity.directoryPresenter = new StoreDirectoryPresenter(activity, (ViewGroup) activity.findViewById(R.id.novel_reader_directory_container), new ChapterSelectListener(activity), null, false, null, null);
        }
        // Falls back to chapter order 0 when no chapter is being listened to yet.
        int currentChapter = 0;
        if (activity.listenChapterInfo != null) {
            currentChapter = activity.listenChapterInfo.getChapterOrder();
        }
        ShelfBook book = activity.shelfBook;
        NovelDirectoryView directoryView = activity.directoryPresenter.view;
        // The book is bound only when both the presenter's view and the shelf book exist.
        if (directoryView != null && book != null) {
            directoryView.bindBook(book);
        }
        activity.directoryPresenter.applyParams(new DirectoryEntry(activity.shelfBook.bookId, 1, true, true, currentChapter, activity.listenBookInfo.allChapterCount));
    }
}
