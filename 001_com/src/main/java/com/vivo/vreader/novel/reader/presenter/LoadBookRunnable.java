/*
 * Posted to the main thread after local book info loads; it asks the presenter to reload the
 * chapter list with true.
 */
package com.vivo.vreader.novel.reader.presenter;

public class LoadBookRunnable implements Runnable {
    public final LocalReaderPresenter presenter;

    public LoadBookRunnable(LocalReaderPresenter outer) {
        this.presenter = outer;
    }

    @Override
    public void run() {
        this.presenter.reloadChapterList(true);
    }
}
