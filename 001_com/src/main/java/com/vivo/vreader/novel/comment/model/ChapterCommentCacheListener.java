/*
 * Handles a chapter-comment query result by first storing it in the cache model's
 * chapterCommentMap under the chapter id and then passing it to the caller's callback with the
 * stored params. On failure the cache is not touched.
 */
package com.vivo.vreader.novel.comment.model;

import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryChapterCommentBean;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;

import org.json.JSONObject;

public class ChapterCommentCacheListener implements CommentRequestUtil.ResultCallback {

    public final ChapterCommentCacheModel cacheModel;
    public final String chapterId;
    public final BaseCommentModel.ResultCallback callback;
    public final JSONObject params;

    public ChapterCommentCacheListener(ChapterCommentCacheModel cacheModel, String chapterId,
                                       BaseCommentModel.ResultCallback callback, JSONObject params) {
        this.cacheModel = cacheModel;
        this.chapterId = chapterId;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onSuccess(Object result) {
        QueryChapterCommentBean bean = (QueryChapterCommentBean) result;
        // The bean is stored before the callback runs, so the callback can already read it through
        // getChapterComment. A second result for the same chapter id replaces the first.
        this.cacheModel.chapterCommentMap.put(chapterId, bean);
        this.callback.onSuccess(bean, params);
    }

    @Override
    public void onFailure(BaseBean baseBean) {
        // A failed query leaves any earlier cached bean for this chapter in place.
        this.callback.onFailure(this.params);
    }
}
