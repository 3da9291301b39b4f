package com.vivo.vreader.novel.reader.presenter;

/**
 * Ends the loading state: more text becomes visible (0 is View.VISIBLE), and progress and loading
 * text are hidden (8 is View.GONE).
 */
public final class ShowPageStateRunnable implements Runnable {
    public final ChapterEndAdPresenter presenter;

    @Override
    public final void run() {
        ChapterEndAdPresenter chapterEndAdPresenter = this.presenter;
        chapterEndAdPresenter.mMoreText.setVisibility(0);
        chapterEndAdPresenter.mLoadingProgress.setVisibility(8);
        chapterEndAdPresenter.mLoadingText.setVisibility(8);
    }

    public ShowPageStateRunnable(ChapterEndAdPresenter chapterEndAdPresenter) {
        this.presenter = chapterEndAdPresenter;
    }
}
