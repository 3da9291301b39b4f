/*
 * Receives the result of a comment report request. On success it posts a ReportSuccessTask
 * carrying the position given at construction to the main thread; on failure it only logs, so the
 * listener is not told.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.comment.model.BaseCommentModel;
import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;

import org.json.JSONObject;

/**
 * 评论举报的回调
 */
public class ReportCommentCallback implements BaseCommentModel.ResultCallback {
    public final CommentPresenter presenter;

    /**
     * List position of the reported comment, forwarded to onReportSuccess.
     */
    public final int position;

    public ReportCommentCallback(CommentPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public void onSuccess(Object data, JSONObject json) {
        SuccessBean bean = (SuccessBean) data;
        ThreadManager.getInstance().postToMainThread(new ReportSuccessTask(this, bean, json));
    }

    @Override
    public void onFailure(JSONObject json) {
        VivoLog.i("NOVEL_CommentPresenter", "reportBadComment() onFail");

    }

}
