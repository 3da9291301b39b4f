/*
 * Runnable that calls show() on the presenter inside the given BookStoreFragment's
 * halfReaderPresenter.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

public final class ChapterRefreshTask implements Runnable {
    public final BookStoreFragment fragment;

    public ChapterRefreshTask(BookStoreFragment bookStoreFragment) {
        this.fragment = bookStoreFragment;
    }

    @Override
    public final void run() {
        this.fragment.halfReaderPresenter.presenter.show();
    }
}
