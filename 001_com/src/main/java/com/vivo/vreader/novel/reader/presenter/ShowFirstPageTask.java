package com.vivo.vreader.novel.reader.presenter;

public final class ShowFirstPageTask implements Runnable {
    public final ReaderBasePresenter presenter;

    public ShowFirstPageTask(ReaderBasePresenter readerBasePresenter) {
        this.presenter = readerBasePresenter;
    }

    @Override
    public final void run() {
        this.presenter.updateListenBackground(1, true);
    }
}
