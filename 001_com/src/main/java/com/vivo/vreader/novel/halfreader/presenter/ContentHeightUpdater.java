/*
 * Runnable that stores the parent view's measured height as the container height and then calls
 * show(); the parent must already be measured, or the height read is 0.
 */
package com.vivo.vreader.novel.halfreader.presenter;

public final class ContentHeightUpdater implements Runnable {

    public final BaseHalfReaderController presenter;

    public ContentHeightUpdater(BaseHalfReaderController presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        BaseHalfReaderController presenter = this.presenter;
        presenter.containerHeight = presenter.parentView.getMeasuredHeight();
        presenter.show();
    }
}
