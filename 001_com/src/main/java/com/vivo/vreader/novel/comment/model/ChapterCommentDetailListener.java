/*
 * Turns the result of a chapter-comment-detail request into a call on a model-level callback. A
 * success result is cast to QueryChapterCommentDetailBean, and the stored params are passed back
 * on both paths.
 */
package com.vivo.vreader.novel.comment.model;

import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryChapterCommentDetailBean;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;

import org.json.JSONObject;

public class ChapterCommentDetailListener implements CommentRequestUtil.ResultCallback {

    public final BaseCommentModel.ResultCallback callback;
    public final JSONObject params;

    /**
     * Only the callback and params are kept; the model argument is not stored.
     */
    public ChapterCommentDetailListener(ChapterCommentModel oomentModel,
                                        BaseCommentModel.ResultCallback callback, JSONObject params) {
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onSuccess(Object queryChapterCommentDetailBean) {
        // The cast throws ClassCastException if the request delivers any other type.
        QueryChapterCommentDetailBean bean
                = (QueryChapterCommentDetailBean) queryChapterCommentDetailBean;
        this.callback.onSuccess(bean, params);
    }

    @Override
    public void onFailure(BaseBean baseBean) {
        this.callback.onFailure(this.params);
    }
}
