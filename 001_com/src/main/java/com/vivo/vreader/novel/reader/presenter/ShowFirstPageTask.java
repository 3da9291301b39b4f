/*
 * Runnable that, when run, asks the reader presenter to update the listen background with 1 and
 * true.
 */
package com.vivo.vreader.novel.reader.presenter;

public final class ShowFirstPageTask implements Runnable {
    public final ReaderPresenter presenter;

    public ShowFirstPageTask(ReaderPresenter readerBasePresenter) {
        this.presenter = readerBasePresenter;
    }

    @Override
    public final void run() {
        this.presenter.updateListenBackground(1, true);
    }
}
