package com.vivo.vreader.novel.reader.presenter;

/**
 * Only stops the content presenter listening; contentPresenter must be non-null when this runs.
 */
public class DeferredReloadRunnable implements Runnable {

    public final ReaderBasePresenter.ReaderMenuListener owner;

    public DeferredReloadRunnable(ReaderBasePresenter.ReaderMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.presenter.contentPresenter.stopListen();
    }
}
