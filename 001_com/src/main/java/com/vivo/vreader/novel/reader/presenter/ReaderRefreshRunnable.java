/*
 * Calls onAnnouncementReady on the holder's content presenter, which must be a
 * ReaderPagePresenter.
 */
package com.vivo.vreader.novel.reader.presenter;

public final class ReaderRefreshRunnable implements Runnable {
    public final ReaderPresenter.PageHolder owner;

    @Override
    public final void run() {
        ((ReaderPagePresenter) owner.presenter.contentPresenter).onAnnouncementReady();
    }

    public ReaderRefreshRunnable(ReaderPresenter.PageHolder owner) {
        this.owner = owner;
    }
}
