package com.vivo.vreader.teenager.reader.reader;

import com.vivo.android.base.log.VivoLog;

/**
 * Applies the page view's size and then re-applies the current page mode. It does nothing until
 * the page view exists.
 */
public class PrepareDisplayTask implements Runnable {

    public final TeenagerReaderPresenter presenter;

    public PrepareDisplayTask(TeenagerReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.mPageView == null) {
            return;
        }
        int width = presenter.mPageView.getViewWidth();
        int height = presenter.mPageView.getViewHeight();
        VivoLog.debug("TeenagerReaderPresenter","prepareDisplay, width = " + width + ", height = " + height);
        presenter.pageController.setDisplaySize(width, height);
        presenter.changePageMode(presenter.pageMode);
    }
}
