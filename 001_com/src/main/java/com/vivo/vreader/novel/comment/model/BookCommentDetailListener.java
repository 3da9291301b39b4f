/*
 * Turns the result of a book-comment-detail request into a call on a model-level callback. A
 * success result is cast to QueryBookCommentDetailBean, and the stored params are passed back on
 * both paths.
 */
package com.vivo.vreader.novel.comment.model;

import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryBookCommentDetailBean;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;

import org.json.JSONObject;

public class BookCommentDetailListener implements CommentRequestUtil.ResultCallback {
    public final BaseCommentModel.ResultCallback callback;
    public final JSONObject params;

    /**
     * The model argument is not stored; only the callback and params are kept for later use.
     */
    public BookCommentDetailListener(MyCommentAndLikeModel myCommentAndLikeModel,
                                     BaseCommentModel.ResultCallback callback, JSONObject params) {
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onSuccess(Object result) {
        QueryBookCommentDetailBean bean = (QueryBookCommentDetailBean) result;
        this.callback.onSuccess(bean, params);
    }

    @Override
    public void onFailure(BaseBean baseBean) {
        this.callback.onFailure(this.params);
    }
}
