/*
 * Runnable that redraws the presenter's existing currentPage without regenerating pages. It moves
 * the menu chapter bar when a menu exists, then refreshes and reattaches the page view. Finally it
 * hides the loading and no-network layers on the host, which must be a TeenagerReaderController.
 */
package com.vivo.vreader.teenager.reader.reader;

import com.vivo.vreader.novel.reader.presenter.NetworkErrorHolder;
import com.vivo.vreader.teenager.reader.reader.page.menu.TeenagerReaderMenuView;

public final class ProgressRefreshTask implements Runnable {

    public final TeenagerReaderPresenter mOwner;

    public ProgressRefreshTask(TeenagerReaderPresenter owner) {
        mOwner = owner;
    }

    @Override
    public final void run() {
        TeenagerReaderPresenter owner = mOwner;
        TeenagerReaderMenuView teenagerReaderMenuView = owner.menuView;
        // Without a menu, only the chapter bar update is skipped; the page is still redrawn.
        if (teenagerReaderMenuView != null) {
            teenagerReaderMenuView.setChapterBarProgress(owner.chapterIndex);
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
