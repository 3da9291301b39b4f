/*
 * Forwards the result of a query for the user's book comments to a model-level callback. Success
 * is cast to QueryMyBookCommentsBean, and the stored params are echoed on both paths.
 */
package com.vivo.vreader.novel.comment.model;

import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryMyBookCommentsBean;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;

import org.json.JSONObject;

public class MyBookCommentsListener implements CommentRequestUtil.ResultCallback {

    public final BaseCommentModel.ResultCallback callback;
    public final JSONObject params;

    /**
     * The model argument is not stored; only the callback and params are kept.
     */
    public MyBookCommentsListener(BookCommentDeleteModel bookCommentDeleteModel,
                                  BaseCommentModel.ResultCallback callback, JSONObject params) {
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast throws ClassCastException if the request delivers any other type.
        QueryMyBookCommentsBean queryCommentBean = (QueryMyBookCommentsBean) result;
        this.callback.onSuccess(queryCommentBean, this.params);
    }

    @Override
    public void onFailure(BaseBean baseBean) {
        this.callback.onFailure(this.params);
    }
}
