/*
 * Runnable that sizes the page controller from the page view's current dimensions. It then
 * reapplies the presenter's page mode through changePageMode, so the mode is set up against the
 * new size.
 */
package com.vivo.vreader.teenager.reader.reader;

import com.vivo.android.base.log.VivoLog;

public class PrepareDisplayTask implements Runnable {

    public final TeenagerReaderPresenter presenter;

    public PrepareDisplayTask(TeenagerReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // Returns before touching the page controller when the page view is null, leaving size and
        // mode unchanged.
        if (presenter.pageView == null) {
            return;
        }
        int width = presenter.pageView.getViewWidth();
        int height = presenter.pageView.getViewHeight();
        VivoLog.debug("TeenagerReaderPresenter","prepareDisplay, width = " + width + ", height = " + height);
        presenter.pageController.setPageSize(width, height);
        presenter.changePageMode(presenter.pageMode);
    }
}
