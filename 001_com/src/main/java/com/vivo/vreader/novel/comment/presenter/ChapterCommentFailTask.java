/*
 * Reports a failed chapter comment query through the chapter callback's outer presenter, calling
 * handleBookCommentDetail with null where the success task passes its bean, plus the load-more
 * flag.
 */
package com.vivo.vreader.novel.comment.presenter;

import org.json.JSONObject;

/**
 * 章评查询失败后交给presenter处理
 */
public final class  ChapterCommentFailTask implements Runnable {
    public final ReplyListPresenter.ChapterCallback callback;
    public final JSONObject json;
    public final boolean loadMore;

    public ChapterCommentFailTask(ReplyListPresenter.ChapterCallback chapterCallback, JSONObject jSONObject, boolean loadMore) {
        this.callback = chapterCallback;
        this.json = jSONObject;
        this.loadMore = loadMore;
    }

    @Override
    public final void run() {
        this.callback.outer.handleBookCommentDetail(null, this.loadMore);
    }
}
