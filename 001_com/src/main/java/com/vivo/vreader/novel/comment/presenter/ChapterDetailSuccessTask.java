/*
 * Delivers a loaded chapter comment detail to the presenter behind the detail callback by calling
 * onReplyLoaded with the bean, the raw JSON and the load-more flag. The failure task for the same
 * callback calls this method with a null bean instead.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.vreader.novel.comment.model.bean.response.QueryChapterCommentDetailBean;

import org.json.JSONObject;

/**
 * 章评详情加载成功后通知presenter
 */
public final class ChapterDetailSuccessTask implements Runnable {
    public final SecondReplyPresenter.DetailCallback callback;
    public final QueryChapterCommentDetailBean bean;
    public final JSONObject json;
    public final boolean loadMore;

    public ChapterDetailSuccessTask(SecondReplyPresenter.DetailCallback detailCallback, QueryChapterCommentDetailBean queryChapterCommentDetailBean, JSONObject jSONObject, boolean loadMore) {
        this.callback = detailCallback;
        this.bean = queryChapterCommentDetailBean;
        this.json = jSONObject;
        this.loadMore = loadMore;
    }

    @Override
    public final void run() {
        this.callback.outer.onReplyLoaded(this.bean, this.json, this.loadMore);
    }
}
