package com.vivo.vreader.novel.bookshelf.activity.presenter;

import com.vivo.vreader.common.Action;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;

/**
 * 打开「书架」Tab 的可执行任务封装。
 *
 * <p>执行时调用 {@link BookshelfTabPresenter#showBookshelfTab(boolean, boolean, String, int)}
 * 切换至书架 Tab，并在完成后执行可选的 {@code callback}。</p>
 */
public final class OpenNovelRunnable implements Runnable {

    public final BookshelfTabPresenter presenter;
    public final boolean fromCache;
    public final NovelOpenParams openParams;
    public final Action callback;

    /**
     * @param presenter  书架 Tab Presenter
     * @param fromCache  是否来自缓存
     * @param openParams 打开参数
     * @param callback   任务执行后的回调，可为 null
     */
    public OpenNovelRunnable(BookshelfTabPresenter presenter, boolean fromCache,
                              NovelOpenParams openParams, Action callback) {
        this.presenter = presenter;
        this.fromCache = fromCache;
        this.openParams = openParams;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The first argument is always false and the last always 0. Only the cache flag and the
        // open source from the params vary per task.
        presenter.showBookshelfTab(false, fromCache, openParams.getBookShelfOpenFrom(), 0);
        // The callback is optional and runs only after the tab switch call has returned.
        if (callback != null) {
            callback.invoke();
        }
    }
}
