/*
 * Carries a successful book comment detail result as a Runnable and, when run, hands the detail
 * bean and the load-more flag to the presenter reached through the callback's outer field.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.vreader.novel.comment.model.bean.response.QueryBookCommentDetailBean;

import org.json.JSONObject;

/**
 * 书评详情查询成功后交给presenter处理
 */
public final class BookCommentDetailTask implements Runnable {
    public final ReplyListPresenter.BookCallback callback;
    public final QueryBookCommentDetailBean bean;
    public final JSONObject json;
    public final boolean loadMore;

    public BookCommentDetailTask(ReplyListPresenter.BookCallback bookCallback, QueryBookCommentDetailBean queryBookCommentDetailBean, JSONObject jSONObject, boolean loadMore) {
        this.callback = bookCallback;
        this.bean = queryBookCommentDetailBean;
        this.json = jSONObject;
        this.loadMore = loadMore;
    }

    @Override
    public final void run() {
        // The stored JSON is not forwarded; only the bean and the flag reach
        // handleBookCommentDetail.
        this.callback.outer.handleBookCommentDetail(this.bean, this.loadMore);
    }
}
