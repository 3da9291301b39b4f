/*
 * Runs the announcement-ready handler of the page presenter held by the given holder.
 */
package com.vivo.vreader.novel.reader.presenter;

public final class PageRefreshRunnable implements Runnable {
    public final ReaderPagePresenter.AnnouncementHolder presenter;

    public PageRefreshRunnable(ReaderPagePresenter.AnnouncementHolder presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.presenter.onAnnouncementReady();
    }
}
