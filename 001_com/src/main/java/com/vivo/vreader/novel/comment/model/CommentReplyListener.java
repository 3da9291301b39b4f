/*
 * Forwards the result of a comment reply query to a model-level callback. Success is cast to
 * QueryCommentReplyBean, and the stored params are echoed on both paths.
 */
package com.vivo.vreader.novel.comment.model;

import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryCommentReplyBean;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;

import org.json.JSONObject;

public class CommentReplyListener implements CommentRequestUtil.ResultCallback {

    public final BaseCommentModel.ResultCallback callback;
    public final JSONObject params;

    /**
     * The model argument is not stored; only the callback and params are kept.
     */
    public CommentReplyListener(MyCommentAndLikeModel myCommentAndLikeModel,
                                BaseCommentModel.ResultCallback callback, JSONObject params) {
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onSuccess(Object result) {
        QueryCommentReplyBean bean = (QueryCommentReplyBean) result;
        this.callback.onSuccess(bean, this.params);
    }

    @Override
    public void onFailure(BaseBean baseBean) {
        // The failure bean is dropped, and only the params reach the caller.
        this.callback.onFailure(this.params);
    }
}
