package com.vivo.vreader.novel.reader.presenter;

/**
 * Posted after the chapter list of an online book was merged: the chapter bar, the directory and
 * the add-to-shelf float follow the current chapter again, and the chapters beside it, which the
 * one-entry list before it did not have, are loaded.
 */
public final class ChapterUpdateRunnable implements Runnable {
    public final ReaderPageOrderBasePresenter presenter;

    public ChapterUpdateRunnable(ReaderPageOrderBasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.updateChapterUi();
        presenter.loadAdjacentChapters();
    }
}
