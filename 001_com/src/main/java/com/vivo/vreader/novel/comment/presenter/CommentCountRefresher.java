/*
 * A Runnable that moves the owning ReplyListPresenter to its next page and reloads its comments.
 */
package com.vivo.vreader.novel.comment.presenter;

/**
 * 页码加一后重新加载评论
 */
public final class CommentCountRefresher implements Runnable {
    public final ReplyListPresenter.ReplyActionHandler presenter;

    public CommentCountRefresher(ReplyListPresenter.ReplyActionHandler presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        ReplyListPresenter owner = presenter.owner;
        // The page number is raised before the call, so loadComments(true) fetches the following
        // page.
        owner.pageNumber++;
        owner.loadComments(true);
    }
}
