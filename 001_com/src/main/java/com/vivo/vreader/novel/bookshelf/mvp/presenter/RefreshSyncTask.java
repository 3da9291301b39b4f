/*
 * Posted by checkUserChanged for a newly logged-in user: clears books through
 * deleteBooksByOriginal, then reloads and runs a full sync with isPush set to true.
 */
package com.vivo.vreader.novel.bookshelf.mvp.presenter;

/**
 * 刷新同步任务
 */
public class RefreshSyncTask implements Runnable {
    public final BookshelfPresenter presenter;

    public RefreshSyncTask(BookshelfPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.model.deleteBooksByOriginal();
        presenter.refreshAndSync(true);
    }
}
