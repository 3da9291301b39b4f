/*
 * Receives the result of locating the user's comment and like for a ReplyListPresenter. Either way
 * it posts a runnable to the main thread, success or failure, and then clears the presenter's
 * loading flag on the thread that delivered the result.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.comment.model.BaseCommentModel;
import com.vivo.vreader.novel.comment.model.bean.response.QueryMyCommentAndLikeLocateBean;

import org.json.JSONObject;

/**
 * 定位到我的评论和点赞
 */
public class MyCommentLocateCallback implements BaseCommentModel.ResultCallback {

    public final ReplyListPresenter presenter;
    /**
     * JSON supplied when the request was made; both runnables get this one, not the JSON passed to
     * onSuccess or onFailure.
     */
    public final JSONObject json;

    public MyCommentLocateCallback(ReplyListPresenter presenter, JSONObject json) {
        this.presenter = presenter;
        this.json = json;
    }

    @Override
    public void onSuccess(Object data, JSONObject json) {
        QueryMyCommentAndLikeLocateBean bean = (QueryMyCommentAndLikeLocateBean) data;
        ThreadManager.getInstance().postToMainThread(
                new LocateSuccessRunnable(this, bean, this.json));
        presenter.loading = false;
    }

    @Override
    public void onFailure(JSONObject json) {
        ThreadManager.getInstance().postToMainThread(
                new LoadFailRunnable(this, this.json));
        presenter.loading = false;
    }
}
