/*
 * Runnable that updates the tab fragment order for the given BookStoreFragment on a
 * NovelBookshelfActivity. When asked, and when the tab presenter is in the foreground, it also
 * dispatches fragment show.
 */
package com.vivo.vreader.novel.bookshelf.fragment.utils;

import android.content.Context;

import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.bookshelf.activity.presenter.BookshelfTabPresenter;
import com.vivo.vreader.novel.bookshelf.fragment.BookStoreFragment;

public class ShelfAddFragmentTask implements Runnable {

    public final Context context;

    public final BookStoreFragment fragment;

    public final boolean shouldDispatch;

    public ShelfAddFragmentTask(Context context, BookStoreFragment bookStoreFragment, boolean z) {
        this.context = context;
        this.fragment = bookStoreFragment;
        this.shouldDispatch = z;
    }

    @Override
    public void run() {
        Context context = this.context;
        // Any other context makes the task do nothing at all.
        if (context instanceof NovelBookshelfActivity) {
            NovelBookshelfActivity novelBookshelfActivity = (NovelBookshelfActivity) context;
            novelBookshelfActivity.updateTabFragmentOrder(this.fragment);
            // The show dispatch needs three things: shouldDispatch, a presenter that is a
            // BookshelfTabPresenter, and that presenter reporting isForeground. Otherwise only the
            // order is updated.
            if (this.shouldDispatch && novelBookshelfActivity.presenter instanceof BookshelfTabPresenter
                    && ((BookshelfTabPresenter) novelBookshelfActivity.presenter).isForeground()) {
                NovelUtils.dispatchFragmentShow(novelBookshelfActivity);
            }
        }
    }
}
