/*
 * Runnable that posts a reply to a book or chapter comment and splits the parsed ReplyCommentBean
 * with isSuccess into onSuccess or onFailure. After sending, it also clears the comment data held
 * by ListenDataManager.
 */
package com.vivo.vreader.novel.comment.util;

import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.novel.comment.model.bean.response.ReplyCommentBean;

import java.io.IOException;

import org.json.JSONObject;

// 在一条书评/章评中做出回复
public class ReplyCommentTask implements Runnable {
    public final CommentRequestUtil util;
    /**
     * Serialized once, when run() calls postJson.
     */
    public final JSONObject params;
    public final CommentRequestUtil.ResultCallback callback;

    public ReplyCommentTask(CommentRequestUtil util, JSONObject params, CommentRequestUtil.ResultCallback callback) {
        this.util = util;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        NetCenter.getInstance().postJson("https://bookstore-comment.vivo.com.cn/book/comment/reply.do", params.toString(), new JsonCallback() {
            // Left empty; results are handled only in the hook methods below.
            @Override
            public void onSuccess(JSONObject jsonObject) {

            }

            @Override
            public void onSuccessHook(JSONObject jsonObject) {
                VivoLog.info("NOVEL_CommentRequestUtil", " requestReplyComment() onAsynSuccess()");
                ReplyCommentBean replyCommentBean = util.gson.fromJson(jsonObject.toString(), ReplyCommentBean.class);
                // A non-zero code or missing data sends the parsed bean to onFailure, so the
                // caller can read the server's code; for example, code 0 with null data fails.
                if (CommentRequestUtil.isSuccess(replyCommentBean)) {
                    callback.onSuccess(replyCommentBean);
                } else {
                    callback.onFailure(replyCommentBean);
                }
            }

            @Override
            public void onFailureHook(IOException e) {
                VivoLog.info("NOVEL_CommentRequestUtil", " requestReplyComment() onError e :" + e.toString());
                // null tells the caller that the request failed before any reply was parsed.
                callback.onFailure(null);
            }
        });

        // Runs as soon as postJson returns, on the thread that ran run(), whatever the outcome of
        // the reply.
        ListenDataManager.clearCommentData();
    }
}
