/*
 * Locate-failure task for the LocateResultCallback path: it calls the callback's outer presenter
 * with null in place of the locate bean, as MyCommentFailTask does for LocateCallback.
 */
package com.vivo.vreader.novel.comment.presenter;

import org.json.JSONObject;

/**
 * 定位我的评论失败后通知presenter
 */
public final class MyCommentLocateFailTask implements Runnable {
    public final SecondReplyPresenter.LocateResultCallback callback;
    public final JSONObject json;

    public MyCommentLocateFailTask(SecondReplyPresenter.LocateResultCallback locateResultCallback, JSONObject jSONObject) {
        this.callback = locateResultCallback;
        this.json = jSONObject;
    }

    @Override
    public final void run() {
        this.callback.outer.onLocateLoaded(null);
    }
}
