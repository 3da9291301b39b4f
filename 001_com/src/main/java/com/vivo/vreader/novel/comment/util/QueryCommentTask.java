/*
 * Posts a comment query and passes the outcome to a ResultCallback. The response is parsed into a
 * QueryCommentBean with the requester's Gson. CommentRequestUtil.isSuccess then decides between
 * onSuccess and onFailure. A network error calls onFailure with null. Unlike the report and delete
 * tasks, it shows no toast, so any user feedback is left to the callback.
 */
package com.vivo.vreader.novel.comment.util;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.novel.comment.model.bean.response.QueryCommentBean;

import java.io.IOException;

import org.json.JSONObject;

public class QueryCommentTask implements Runnable {
    public final CommentRequestUtil                   requester;
    public final JSONObject requestJson;
    public final CommentRequestUtil.ResultCallback callback;

    public QueryCommentTask(CommentRequestUtil requestUtil, JSONObject json, CommentRequestUtil.ResultCallback resultCallback) {
        requester = requestUtil;
        requestJson = json;
        callback = resultCallback;
    }

    @Override
    public void run() {
        final JsonCallback queryCallback = new JsonCallback() {
            @Override
            public void onSuccessHook(final JSONObject obj) {
                JSONObject jsonObject = obj;
                VivoLog.info("NOVEL_CommentRequestUtil", " requestQueryComment() onAsynSuccess()");
                final QueryCommentBean baseBean = requester.gson.fromJson(jsonObject.toString(), QueryCommentBean.class);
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
                // Logs the exception, then reports failure with null because there is no bean to
                // pass.
                VivoLog.info("NOVEL_CommentRequestUtil", " requestQueryComment() onError e :" + e.toString());
                // 网络出错
                callback.onFailure(null);
            }
        };
        NetCenter.getInstance().postJson("https://bookstore-comment.example/book/comment/query.do", requestJson.toString(), queryCallback);
    }
}
