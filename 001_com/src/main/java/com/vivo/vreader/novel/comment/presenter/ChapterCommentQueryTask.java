/*
 * Holds a successful chapter comment query result and, when run, passes the chapter comment bean
 * and load-more flag to the same handleBookCommentDetail method that book comment details go to.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.vreader.novel.comment.model.bean.response.QueryChapterCommentBean;

import org.json.JSONObject;

/**
 * 章评查询成功后交给presenter处理
 */
public final class ChapterCommentQueryTask implements Runnable {
    public final ReplyListPresenter.ChapterCallback callback;
    public final QueryChapterCommentBean bean;
    public final JSONObject json;
    public final boolean loadMore;

    public ChapterCommentQueryTask(ReplyListPresenter.ChapterCallback chapterCallback, QueryChapterCommentBean queryChapterCommentBean, JSONObject jSONObject, boolean loadMore) {
        this.callback = chapterCallback;
        this.bean = queryChapterCommentBean;
        this.json = jSONObject;
        this.loadMore = loadMore;
    }

    @Override
    public final void run() {
        // The JSON response is kept on the task but not passed on here.
        this.callback.outer.handleBookCommentDetail(this.bean, this.loadMore);
    }
}
