/*
 * Runnable that lays out one chapter into pages and shows the page to resume at. It regenerates
 * the owner's pages, picks currentPage and pageIndex, then redraws and attaches the page view.
 * Finally it hides both the loading layer and the no-network layer. owner.host is cast to
 * TeenagerReaderController without a check.
 */
package com.vivo.vreader.teenager.reader.reader;

import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.presenter.NetworkErrorHolder;

public final class ChapterRefreshTask implements Runnable {

    public final TeenagerReaderPresenter mOwner;
    public final TextChapter mChapter;

    public ChapterRefreshTask(TeenagerReaderPresenter owner, TextChapter chapter) {
        mOwner = owner;
        mChapter = chapter;
    }

    @Override
    public final void run() {
        TeenagerReaderPresenter owner = mOwner;
        owner.pages = owner.pageController.generatePages(mChapter);
        // With a word offset, the loop scans from the last page back and takes the first page
        // whose start is at or before the offset. For example, pages starting at 0, 400 and 800
        // with offset 500 give page 1. If the offset is below every start, currentPage and
        // pageIndex keep their old values.
        if (owner.initialOffset != 0) {
            for (int i = owner.pages.size() - 1; i >= 0; i--) {
                if (owner.initialOffset >= owner.pages.get(i).startWordOffset) {
                    owner.currentPage = owner.pages.get(i);
                    owner.pageIndex = i;
                    break;
                }
            }
        } else {
            // An offset of 0 means the existing pageIndex is used, and it must lie within the new
            // page list.
            owner.currentPage = owner.pages.get(owner.pageIndex);
        }
        owner.pageView.refreshPages(false);
        owner.pageView.attachPageViews(owner.createPageView(owner.currentPage), false, 1);
        ((TeenagerReaderController) owner.host).hideLoading();
        NetworkErrorHolder noNetworkPresenter =
                ((TeenagerReaderController) owner.host).noNetworkPresenter;
        if (noNetworkPresenter != null) {
            noNetworkPresenter.onVisibilityChanged(false);
        }
    }
}
