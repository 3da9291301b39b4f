package com.vivo.vreader.novel.reader.page;

import com.vivo.vreader.novel.reader.widget.ReaderMenuView;

/**
 * The page view's touch listener for the reader menu: touches the menu does not use are handed on
 * to the page view.
 */
public class PageViewTouchHandler implements ReaderMenuView.TouchEventListener {
    public final PageView pageView;

    public PageViewTouchHandler(PageView pageView) {
        this.pageView = pageView;
    }
}
