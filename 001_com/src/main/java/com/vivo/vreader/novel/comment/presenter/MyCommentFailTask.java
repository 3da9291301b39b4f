/*
 * Reports a failed lookup of the user's own comment by calling the locate callback's outer
 * presenter with null instead of a result bean.
 */
package com.vivo.vreader.novel.comment.presenter;

import org.json.JSONObject;

/**
 * 定位我的评论失败后通知presenter
 */
public final class MyCommentFailTask implements Runnable {
    public final SecondReplyPresenter.LocateCallback callback;
    public final JSONObject json;

    public MyCommentFailTask(SecondReplyPresenter.LocateCallback locateCallback, JSONObject jSONObject) {
        this.callback = locateCallback;
        this.json = jSONObject;
    }

    @Override
    public final void run() {
        this.callback.outer.onLocateLoaded(null);
    }
}
