/*
 * Posts a chapter comment report and passes the outcome to a ResultCallback. The response is
 * parsed into a ReplyCommentBean, and CommentRequestUtil.isSuccess chooses between onSuccess and
 * onFailure. A network error calls onFailure with null, and no toast is shown. Right after handing
 * the request to NetCenter, run clears ListenDataManager's comment data.
 */
package com.vivo.vreader.novel.comment.util;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.novel.comment.model.bean.response.ReplyCommentBean;
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;

import java.io.IOException;

import org.json.JSONObject;

public class ReportChapterCommentTask implements Runnable {
    public final CommentRequestUtil                   requester;
    public final JSONObject requestJson;
    public final CommentRequestUtil.ResultCallback callback;

    public ReportChapterCommentTask(CommentRequestUtil requestUtil, JSONObject json, CommentRequestUtil.ResultCallback resultCallback) {
        requester = requestUtil;
        requestJson = json;
        callback = resultCallback;
    }

    @Override
    public void run() {
        final JsonCallback reportCallback = new JsonCallback() {
            @Override
            public void onSuccessHook(final JSONObject obj) {
                JSONObject jsonObject = obj;
                VivoLog.info("NOVEL_CommentRequestUtil", " requestReportChapterComment() onAsynSuccess()");
                final ReplyCommentBean baseBean = requester.gson.fromJson(jsonObject.toString(), ReplyCommentBean.class);
                if (CommentRequestUtil.isSuccess(baseBean)) {
                    callback.onSuccess(baseBean);
                } else {
                    callback.onFailure(baseBean);
                }
            }

            @Override
            public void onSuccess(final JSONObject obj) {
                JSONObject jsonObject = obj;
            }

            @Override
            public void onFailureHook(final IOException e) {
                VivoLog.info("NOVEL_CommentRequestUtil", " requestReportChapterComment() onError e :" + e.toString());
                // 网络出错
                callback.onFailure(null);
            }
        };
        NetCenter.getInstance().postJson("https://bookstore-comment.example/book/chapter/comment/report.do", requestJson.toString(), reportCallback);
        // Runs right after postJson returns rather than inside the callback, so it happens
        // regardless of the report's outcome.
        ListenDataManager.clearCommentData();
    }
}
