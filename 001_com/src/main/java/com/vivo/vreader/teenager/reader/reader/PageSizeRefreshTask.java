/*
 * Runnable that reads the presenter's container size when it runs, logs it, and sets it as the
 * page controller's page size. On Android, a view that has not been laid out yet reports 0 for
 * both dimensions.
 */
package com.vivo.vreader.teenager.reader.reader;

import com.vivo.android.base.log.VivoLog;

public final class PageSizeRefreshTask implements Runnable {
    public final TeenagerReaderPresenter presenter;

    public PageSizeRefreshTask(TeenagerReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        int width = this.presenter.container.getWidth();
        int height = this.presenter.container.getHeight();
        VivoLog.debug("TeenagerReaderPresenter", "freshReaderPage, width = " + width + ", height = " + height);
        this.presenter.pageController.setPageSize(width, height);
    }
}
