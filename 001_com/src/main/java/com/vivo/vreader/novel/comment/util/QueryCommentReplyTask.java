/*
 * Runnable that posts the given params to the reply query for one comment and passes the reply,
 * parsed into QueryCommentReplyBean with the shared Gson, to the callback.
 */
package com.vivo.vreader.novel.comment.util;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.novel.comment.model.bean.response.QueryCommentReplyBean;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 查询某条评论的回复
 */
public class QueryCommentReplyTask implements Runnable {
    public final CommentRequestUtil util;
    /**
     * Serialized only when run() is called, so later edits before that point are sent.
     */
    public final JSONObject params;
    public final CommentRequestUtil.ResultCallback callback;

    public QueryCommentReplyTask(CommentRequestUtil util, JSONObject params, CommentRequestUtil.ResultCallback callback) {
        this.util = util;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        NetCenter.getInstance().postJson("https://bookstore-comment.vivo.com.cn/book/reply/query.do", params.toString(), new JsonCallback() {
            // Left empty; results are handled only in the hook methods below.
            @Override
            public void onSuccess(JSONObject jsonObject) {

            }

            @Override
            public void onSuccessHook(JSONObject jsonObject) {
                VivoLog.info("NOVEL_CommentRequestUtil", " requestQueryCommentReply() onAsynSuccess()");
                //解析成bean
                QueryCommentReplyBean commentBean = util.gson.fromJson(jsonObject.toString(), QueryCommentReplyBean.class);
                // Passed on without an isSuccess check, so a reply carrying an error code still
                // reaches onSuccess, and the caller must check code and data.
                callback.onSuccess(commentBean);
            }

            @Override
            public void onFailureHook(IOException e) {
                VivoLog.info("NOVEL_CommentRequestUtil", " requestQueryCommentReply() onError e :" + e.toString());
                // Only an IOException reaches onFailure, always with null.
                callback.onFailure(null);
            }
        });

    }
}
