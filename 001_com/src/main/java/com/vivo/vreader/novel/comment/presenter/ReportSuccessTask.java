/*
 * Runs on the main thread after a report reply and calls the presenter's listener with the reply
 * and the stored position, only when a listener is set and the server marks the report successful.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;

import org.json.JSONObject;

/**
 * 举报成功后在主线程通知监听器
 */
public class ReportSuccessTask implements Runnable {

    public final ReportCommentCallback presenter;
    public final SuccessBean bean;
    public final JSONObject json;

    public ReportSuccessTask(ReportCommentCallback presenter, SuccessBean bean,
                             JSONObject json) {
        this.presenter = presenter;
        this.bean = bean;
        this.json = json;
    }

    @Override
    public void run() {
        if (presenter.presenter.listener != null && bean.data.success) {
            presenter.presenter.listener.onReportSuccess(bean, json, presenter.position);
        }
    }
}
