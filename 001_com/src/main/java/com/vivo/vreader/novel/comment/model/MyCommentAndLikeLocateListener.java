/*
 * Forwards the result of a my-comment-and-like locate query to a model-level callback. Success is
 * cast to QueryMyCommentAndLikeLocateBean, and the stored params are echoed on both paths.
 */
package com.vivo.vreader.novel.comment.model;

import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryMyCommentAndLikeLocateBean;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;

import org.json.JSONObject;

public class MyCommentAndLikeLocateListener implements CommentRequestUtil.ResultCallback {

    public final BaseCommentModel.ResultCallback callback;
    public final JSONObject params;

    /**
     * The model argument is not stored; only the callback and params are kept.
     */
    public MyCommentAndLikeLocateListener(ChapterCommentModel oomentModel,
                                          BaseCommentModel.ResultCallback callback, JSONObject params) {
        this.callback = callback;
        this.params = params;

    }

    @Override
    public void onSuccess(Object result) {
        QueryMyCommentAndLikeLocateBean myCommentLocateBean = (QueryMyCommentAndLikeLocateBean) result;
        this.callback.onSuccess(myCommentLocateBean, params);
    }

    @Override
    public void onFailure(BaseBean baseBean) {
        // The failure bean is dropped, and only the params reach the caller.
        this.callback.onFailure(this.params);
    }
}
