/*
 * Routes a tap on the attached view to the gesture handler of the reader's current page view. It
 * acts only when the page view, its gesture listener and its presenter are all present.
 */
package com.vivo.vreader.novel.reader.ui.view;

import android.view.View;

public final class PageViewTapListener implements View.OnClickListener {
    public final com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl reader;

    public PageViewTapListener(com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl readerVar) {
        reader = readerVar;
    }

    @Override
    public final void onClick(android.view.View view) {
        com.vivo.vreader.novel.reader.page.PageView pageView = reader.pageView;
        if (pageView != null) {
            com.vivo.vreader.novel.reader.gesture.GestureHandler gestureHandler = pageView.gestureListener;
            // If any of the three is missing, the tap is silently ignored and no other fallback
            // runs.
            if (gestureHandler != null && pageView.presenter != null) {
                gestureHandler.handleClick();
            }
        }
    }
}
