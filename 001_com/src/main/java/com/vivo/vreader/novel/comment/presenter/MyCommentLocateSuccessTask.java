/*
 * Delivers a located comment and like result to the presenter behind a LocateCallback by calling
 * onLocateLoaded with the bean. The JSON is stored but not passed on, and the failure task for
 * this callback passes null instead.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.vreader.novel.comment.model.bean.response.QueryMyCommentAndLikeLocateBean;

import org.json.JSONObject;

/**
 * 定位我的评论成功后通知presenter
 */
public final class MyCommentLocateSuccessTask implements Runnable {
    public final SecondReplyPresenter.LocateCallback callback;
    public final QueryMyCommentAndLikeLocateBean bean;
    public final JSONObject json;

    public MyCommentLocateSuccessTask(SecondReplyPresenter.LocateCallback locateCallback, QueryMyCommentAndLikeLocateBean queryMyCommentAndLikeLocateBean, JSONObject jSONObject) {
        this.callback = locateCallback;
        this.bean = queryMyCommentAndLikeLocateBean;
        this.json = jSONObject;
    }

    @Override
    public final void run() {
        this.callback.outer.onLocateLoaded(this.bean);
    }
}
