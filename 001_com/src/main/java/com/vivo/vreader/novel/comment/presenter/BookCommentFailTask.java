/*
 * Reports a failed book comment detail query by calling the same handler as the success task, with
 * null in place of the detail bean and with the load-more flag that was in effect.
 */
package com.vivo.vreader.novel.comment.presenter;

import org.json.JSONObject;

/**
 * 书评详情查询失败后交给presenter处理
 */
public final class  BookCommentFailTask implements Runnable {
    public final ReplyListPresenter.BookCallback callback;
    public final JSONObject json;
    public final boolean loadMore;

    public BookCommentFailTask(ReplyListPresenter.BookCallback bookCallback, JSONObject jSONObject, boolean loadMore) {
        this.callback = bookCallback;
        this.json = jSONObject;
        this.loadMore = loadMore;
    }

    @Override
    public final void run() {
        this.callback.outer.handleBookCommentDetail(null, this.loadMore);
    }
}
