/*
 * Main-thread task that ends the chapter-end ad's loading state. It shows the more text and hides
 * both loading views.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.view.View;

public final class ShowPageStateRunnable implements Runnable {
    public final ChapterEndAdPresenter presenter;

    @Override
    public final void run() {
        ChapterEndAdPresenter chapterEndAdPresenter = this.presenter;
        chapterEndAdPresenter.mTvMore.setVisibility(View.VISIBLE);
        chapterEndAdPresenter.mPbLoading.setVisibility(View.GONE);
        chapterEndAdPresenter.mTvLoading.setVisibility(View.GONE);
    }

    public ShowPageStateRunnable(ChapterEndAdPresenter chapterEndAdPresenter) {
        this.presenter = chapterEndAdPresenter;
    }
}
