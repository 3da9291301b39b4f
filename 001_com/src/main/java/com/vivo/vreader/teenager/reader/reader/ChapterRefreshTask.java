package com.vivo.vreader.teenager.reader.reader;

import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.presenter.NetworkErrorHolder;

/**
 * Runs after a chapter's pages are loaded. It picks the page to show, redraws the page view, then
 * clears the loading and network-error layers.
 */
public final class ChapterRefreshTask implements Runnable {

    public final TeenagerReaderPresenter.ChapterLoader mOwner;
    public final TextChapter mChapter;

    public ChapterRefreshTask(TeenagerReaderPresenter.ChapterLoader owner, TextChapter chapter) {
        mOwner = owner;
        mChapter = chapter;
    }

    @Override
    public final void run() {
        TeenagerReaderPresenter owner = mOwner.mOwner;
        owner.mPages = owner.pageController.loadPages(mChapter);
        // With a non-zero mInitialOffset, the scan runs from the last page back and stops at the
        // first page whose chapterId is not above the offset. For chapterIds 0, 500 and 1000 and
        // an offset of 700, it picks index 1. If no page matches, mCurrentPage and mPageIndex keep
        // their old values.
        if (owner.mInitialOffset != 0) {
            for (int i = owner.mPages.size() - 1; i >= 0; i--) {
                if (owner.mInitialOffset >= owner.mPages.get(i).chapterId) {
                    owner.mCurrentPage = owner.mPages.get(i);
                    owner.mPageIndex = i;
                    break;
                }
            }
        } else {
            // mPageIndex must lie within the new page list, or get throws.
            owner.mCurrentPage = owner.mPages.get(owner.mPageIndex);
        }
        owner.mPageView.refreshPages(false);
        owner.mPageView.attachPageViews(owner.createPageView(owner.mCurrentPage), false, 1);
        ((TeenagerReaderController) owner.host).hideLoading();
        NetworkErrorHolder noNetworkPresenter =
                ((TeenagerReaderController) owner.host).noNetworkPresenter;
        if (noNetworkPresenter != null) {
            noNetworkPresenter.onVisibilityChanged(false);
        }
    }
}
