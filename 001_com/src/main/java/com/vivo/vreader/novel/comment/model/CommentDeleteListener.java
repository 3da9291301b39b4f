/*
 * Turns the result of a comment delete request into a call on a model-level callback. A success
 * result is cast to SuccessBean, and the stored params are passed back on both outcomes.
 */
package com.vivo.vreader.novel.comment.model;

import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;

import org.json.JSONObject;

public class CommentDeleteListener implements CommentRequestUtil.ResultCallback {

    public final BaseCommentModel.ResultCallback callback;
    public final JSONObject params;

    /**
     * The model argument is not stored; only the callback and params are kept.
     */
    public CommentDeleteListener(BookCommentDeleteModel bookCommentDeleteModel,
                                 BaseCommentModel.ResultCallback callback, JSONObject params) {
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onSuccess(Object result) {
        SuccessBean successBean = (SuccessBean) result;
        this.callback.onSuccess(successBean, params);
    }

    @Override
    public void onFailure(BaseBean baseBean) {
        // The failure bean is dropped, and only the original params reach the caller.
        this.callback.onFailure(this.params);
    }
}
