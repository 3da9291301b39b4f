/*
 * Handles logout: clears books through deleteBooksByOriginal, reloads the shelf through loadBooks,
 * then asks the push helper to sync the bookshelf. checkUserChanged posts it to the handler.
 */
package com.vivo.vreader.novel.bookshelf.mvp.presenter;

import com.vivo.vreader.novel.push.PushRequestHelper;

/**
 * 登录状态变更任务
 */
public class LoginChangeTask implements Runnable {
    public final BookshelfPresenter presenter;

    public LoginChangeTask(BookshelfPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.model.deleteBooksByOriginal();
        presenter.loadBooks();
        PushRequestHelper.SingletonHolder.INSTANCE.syncBookshelf();
    }
}
