/*
 * Turns the result of a chapter-comment list request into a call on a model-level callback. A
 * success result is cast to QueryChapterCommentBean, and the stored params are passed back on both
 * paths; unlike the cache listener, nothing is cached.
 */
package com.vivo.vreader.novel.comment.model;

import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryChapterCommentBean;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;

import org.json.JSONObject;

public class ChapterCommentListener implements CommentRequestUtil.ResultCallback {

    public final BaseCommentModel.ResultCallback callback;
    public final JSONObject params;

    /**
     * The model argument is not stored; only the callback and params are kept.
     */
    public ChapterCommentListener(ChapterCommentModel oomentModel,
                                  BaseCommentModel.ResultCallback callback, JSONObject params) {
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onSuccess(Object queryChapterCommentBean) {
        QueryChapterCommentBean bean = (QueryChapterCommentBean) queryChapterCommentBean;
        this.callback.onSuccess(bean, params);
    }

    @Override
    public void onFailure(BaseBean baseBean) {
        this.callback.onFailure(this.params);
    }
}
