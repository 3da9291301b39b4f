/*
 * Receives the result of the request for the user's own book comment and, on success, posts a
 * MyBookCommentsSuccessTask to the main thread so the page is updated there. Failures are only
 * logged and leave the page as it was.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.comment.model.BaseCommentModel;
import com.vivo.vreader.novel.comment.model.bean.response.QueryMyBookCommentsBean;

import org.json.JSONObject;

/**
 * 获取书评的回调
 */
public class MyBookCommentsCallback implements BaseCommentModel.ResultCallback {

    public final ChapterCommentPresenter presenter;

    public MyBookCommentsCallback(ChapterCommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object data, JSONObject json) {
        QueryMyBookCommentsBean bean = (QueryMyBookCommentsBean) data;
        ThreadManager.getInstance().postToMainThread(new MyBookCommentsSuccessTask(this, bean, json));
    }

    @Override
    public void onFailure(JSONObject json) {
        VivoLog.i("NOVEL_ChapterCommentPresenter", "requestMyBookComment() onFail");

    }

}
