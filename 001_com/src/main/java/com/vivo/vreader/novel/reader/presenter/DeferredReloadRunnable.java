/*
 * When run, stops listening on the content presenter reached through the menu listener's
 * presenter, which must be set by then.
 */
package com.vivo.vreader.novel.reader.presenter;

public class DeferredReloadRunnable implements Runnable {

    public final ReaderMenuListener owner;

    public DeferredReloadRunnable(ReaderMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.presenter.contentPresenter.stopListen();
    }
}
