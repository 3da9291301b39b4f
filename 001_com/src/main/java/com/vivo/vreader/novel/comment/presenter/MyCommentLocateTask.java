/*
 * Same delivery as the LocateCallback success task, but on the LocateResultCallback path: the
 * callback's outer presenter gets the locate bean through onLocateLoaded, while
 * MyCommentLocateFailTask sends null through the same callback type.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.vreader.novel.comment.model.bean.response.QueryMyCommentAndLikeLocateBean;

import org.json.JSONObject;

/**
 * 定位我的评论成功后通知presenter
 */
public final class MyCommentLocateTask implements Runnable {
    public final SecondReplyPresenter.LocateResultCallback callback;
    public final QueryMyCommentAndLikeLocateBean bean;
    public final JSONObject json;

    public MyCommentLocateTask(SecondReplyPresenter.LocateResultCallback locateResultCallback, QueryMyCommentAndLikeLocateBean queryMyCommentAndLikeLocateBean, JSONObject jSONObject) {
        this.callback = locateResultCallback;
        this.bean = queryMyCommentAndLikeLocateBean;
        this.json = jSONObject;
    }

    @Override
    public final void run() {
        this.callback.outer.onLocateLoaded(this.bean);
    }
}
