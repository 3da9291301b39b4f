/*
 * Does the same next-page step as the list's load listener, but reaches the presenter through a
 * ReplyClickListener and runs as a Runnable.
 */
package com.vivo.vreader.novel.comment.presenter;

/**
 * 加载下一页回复
 */
public final class LoadMoreTask implements Runnable {
    public final ReplyClickListener callback;

    public LoadMoreTask(ReplyClickListener replyClickListener) {
        this.callback = replyClickListener;
    }

    @Override
    public final void run() {
        this.callback.presenter.pageIndex++;
        this.callback.presenter.loadComments(true);
    }
}
