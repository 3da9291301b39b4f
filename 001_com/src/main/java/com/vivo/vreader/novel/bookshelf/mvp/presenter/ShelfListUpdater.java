/*
 * Pushes the cached daily book list into the reader page adapter. The list is read and filtered on
 * the calling thread, and only the adapter update is moved to the UI thread through the fragment's
 * activity.
 */
package com.vivo.vreader.novel.bookshelf.mvp.presenter;

import android.app.Activity;

import com.vivo.vreader.novel.bookshelf.fragment.BookshelfContentFragment;
import com.vivo.vreader.novel.bookshelf.fragment.NovelBaseFragment;
import com.vivo.vreader.novel.bookshelf.mvp.model.DailyBookCache;
import com.vivo.vreader.novel.bookshelf.mvp.view.ShelfViewMarker;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.List;

/**
 * 在界面线程把缓存中的书籍刷新到书架列表
 */
public class ShelfListUpdater implements Runnable {
    public final BookshelfPresenter presenter;

    public ShelfListUpdater(BookshelfPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // 从 DailyBookCache 获取最新数据
        final List books = DailyBookCache.dailyBookList;
        // filterOutShelfBooks receives the cached list itself, and that same reference is what the
        // UI runnable later hands to the adapter.
        DailyBookCache.filterOutShelfBooks(books);
        ShelfViewMarker view = presenter.view;
        Runnable refreshTask = new Runnable() {
            @Override
            public void run() {
                ShelfViewMarker currentView = presenter.view;
                ((BookshelfContentFragment) currentView).readerPage.adapter.updateDailyBooks(books);
            }
        };
        // If the activity is no longer alive, the adapter update is dropped.
        NovelBaseFragment fragment = (BookshelfContentFragment) view;
        if (GeneralUtils.isActivityAlive((Activity) fragment.activity)) {
            ((Activity) fragment.activity).runOnUiThread(refreshTask);
        }
    }
}
