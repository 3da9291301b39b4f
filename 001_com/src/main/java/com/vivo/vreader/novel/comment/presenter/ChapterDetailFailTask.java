/*
 * Tells the detail callback's outer presenter that a chapter comment detail load failed, calling
 * onReplyLoaded with a null bean but still passing the response JSON and the load-more flag.
 */
package com.vivo.vreader.novel.comment.presenter;

import org.json.JSONObject;

/**
 * 章评详情加载失败后通知presenter
 */
public final class  ChapterDetailFailTask implements Runnable {
    public final SecondReplyPresenter.DetailCallback callback;
    public final JSONObject json;
    public final boolean loadMore;

    public ChapterDetailFailTask(SecondReplyPresenter.DetailCallback detailCallback, JSONObject jSONObject, boolean loadMore) {
        this.callback = detailCallback;
        this.json = jSONObject;
        this.loadMore = loadMore;
    }

    @Override
    public final void run() {
        this.callback.outer.onReplyLoaded(null, this.json, this.loadMore);
    }
}
