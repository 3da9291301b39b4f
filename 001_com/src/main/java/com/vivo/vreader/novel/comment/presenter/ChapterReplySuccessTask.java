/*
 * Passes a loaded reply page to the presenter behind the reply callback via onReplyLoaded, the
 * same entry point used for chapter comment details, with the reply bean, the raw JSON and the
 * load-more flag.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.vreader.novel.comment.model.bean.response.QueryCommentReplyBean;

import org.json.JSONObject;

/**
 * 评论回复加载成功后通知presenter
 */
public final class ChapterReplySuccessTask implements Runnable {
    public final SecondReplyPresenter.ReplyCallback callback;
    public final QueryCommentReplyBean bean;
    public final JSONObject json;
    public final boolean loadMore;

    public ChapterReplySuccessTask(SecondReplyPresenter.ReplyCallback replyCallback, QueryCommentReplyBean queryCommentReplyBean, JSONObject jSONObject, boolean loadMore) {
        this.callback = replyCallback;
        this.bean = queryCommentReplyBean;
        this.json = jSONObject;
        this.loadMore = loadMore;
    }

    @Override
    public final void run() {
        this.callback.outer.onReplyLoaded(this.bean, this.json, this.loadMore);
    }
}
