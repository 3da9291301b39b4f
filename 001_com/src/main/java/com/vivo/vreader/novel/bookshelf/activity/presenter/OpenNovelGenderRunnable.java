package com.vivo.vreader.novel.bookshelf.activity.presenter;

import android.os.Bundle;

import com.vivo.vreader.common.Action;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;

/**
 * 打开「书城」Tab 的可执行任务封装。
 *
 * <p>执行时从 {@link NovelOpenParams#extras} 中读取 {@code "open_novel_gender"}，
 * extras 缺失或无该键时使用 -1；完成后执行可选的 {@code callback}。</p>
 */
public final class OpenNovelGenderRunnable implements Runnable {

    public final BookshelfTabPresenter presenter;
    public final NovelOpenParams openParams;
    public final Action callback;

    /**
     * @param presenter  书架 Tab Presenter
     * @param openParams 打开参数
     * @param callback   任务执行后的回调，可为 null
     */
    public OpenNovelGenderRunnable(BookshelfTabPresenter presenter, NovelOpenParams openParams,
                                    Action callback) {
        this.presenter = presenter;
        this.openParams = openParams;
        this.callback = callback;
    }

    @Override
    public void run() {
        String openFrom = openParams.getBookShelfOpenFrom();
        Bundle extras = openParams.extras;
        // Gender falls back to -1 both when extras is null and when the key is absent, so the
        // presenter cannot tell these two cases apart.
        presenter.showBookstoreTab(
                false,
                openFrom,
                extras != null ? extras.getInt("open_novel_gender", -1) : -1,
                openParams.openMode
        );
        // The callback is optional and runs only after the store tab call has returned.
        if (callback != null) {
            callback.invoke();
        }
    }
}
