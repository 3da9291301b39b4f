/*
 * When the list asks for more, increments the presenter's page index before calling
 * loadComments(true), so the load sees the next index, for example 1 becomes 2.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.vreader.novel.widget.LoadMoreRecyclerView;

/**
 * 加载更多的回调
 */
public final class LoadMoreListener implements LoadMoreRecyclerView.OnLoadListener {
    public final SecondReplyPresenter presenter;

    public LoadMoreListener(SecondReplyPresenter secondReplyPresenter) {
        this.presenter = secondReplyPresenter;
    }

    @Override
    public final void onLoad() {
        this.presenter.pageIndex++;
        this.presenter.loadComments(true);
    }
}
