/*
 * When run, clears the intercept flag on the reader's page view. pageView must be non-null at that
 * point, since it is used without a check.
 */
package com.vivo.vreader.novel.reader.ui.view;

public final class ReaderHideRunnable implements Runnable {
    public final com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl reader;

    public ReaderHideRunnable(com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl readerVar) {
        reader = readerVar;
    }

    @Override
    public final void run() {
        reader.pageView.resetInterceptFlag();
    }
}
