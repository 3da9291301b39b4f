/*
 * Forwards a click on any view to the reader page's gesture handler. Nothing happens unless the
 * reader has a page view, and that page view has both a gesture listener and a presenter.
 */
package com.vivo.vreader.novel.reader.ui.view;

import android.view.View;

public final class PageViewClickListener implements View.OnClickListener {
    public final com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl reader;

    public PageViewClickListener(com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl readerVar) {
        reader = readerVar;
    }

    @Override
    public final void onClick(android.view.View view) {
        com.vivo.vreader.novel.reader.page.PageView pageView = reader.pageView;
        if (pageView != null) {
            com.vivo.vreader.novel.reader.gesture.GestureHandler gestureHandler = pageView.gestureListener;
            // Requiring the presenter means clicks that arrive before the page is bound to one are
            // dropped rather than handled.
            if (gestureHandler != null && pageView.presenter != null) {
                gestureHandler.handleClick();
            }
        }
    }
}
