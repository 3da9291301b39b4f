/*
 * Forwards a delete request's result to a model-level callback. Success is cast to SuccessBean,
 * and the stored params are echoed on both paths, the same as CommentDeleteListener.
 */
package com.vivo.vreader.novel.comment.model;

import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;

import org.json.JSONObject;

public class CommentDeleteRequestListener implements CommentRequestUtil.ResultCallback {

    public final BaseCommentModel.ResultCallback callback;
    public final JSONObject params;


    /**
     * The model argument is not stored; only the callback and params are kept.
     */
    public CommentDeleteRequestListener(BookCommentDeleteModel bookCommentDeleteModel,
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
        // Any failure detail in the bean is dropped, and only the params go back.
        this.callback.onFailure(this.params);
    }
}
