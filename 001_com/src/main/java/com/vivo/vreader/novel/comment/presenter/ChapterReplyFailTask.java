/*
 * Signals a failed reply list load to the reply callback's outer presenter through onReplyLoaded,
 * with a null bean and the same JSON and load-more arguments as on success.
 */
package com.vivo.vreader.novel.comment.presenter;

import org.json.JSONObject;

/**
 * 评论回复加载失败后通知presenter
 */
public final class  ChapterReplyFailTask implements Runnable {
    public final SecondReplyPresenter.ReplyCallback callback;
    public final JSONObject json;
    public final boolean loadMore;

    public ChapterReplyFailTask(SecondReplyPresenter.ReplyCallback replyCallback, JSONObject jSONObject, boolean loadMore) {
        this.callback = replyCallback;
        this.json = jSONObject;
        this.loadMore = loadMore;
    }

    @Override
    public final void run() {
        this.callback.outer.onReplyLoaded(null, this.json, this.loadMore);
    }
}
