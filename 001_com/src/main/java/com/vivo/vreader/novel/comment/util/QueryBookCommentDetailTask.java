/*
 * Runnable that posts the given params to the comment detail query and hands the reply, parsed
 * into QueryBookCommentDetailBean with the shared Gson of CommentRequestUtil, to the callback.
 */
package com.vivo.vreader.novel.comment.util;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.novel.comment.model.bean.response.QueryBookCommentDetailBean;

import java.io.IOException;

import org.json.JSONObject;

// 查询某部书的某条评论的详情
public class QueryBookCommentDetailTask implements Runnable {
    public final CommentRequestUtil util;
    /**
     * Serialized only when run() is called, so any change made to it before then is sent.
     */
    public final JSONObject params;
    public final CommentRequestUtil.ResultCallback callback;

    public QueryBookCommentDetailTask(CommentRequestUtil util, JSONObject params, CommentRequestUtil.ResultCallback callback) {
        this.util = util;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        NetCenter.getInstance().postJson("https://bookstore-comment.vivo.com.cn/book/comment/detail/query.do", params.toString(), new JsonCallback() {
            // Left empty; results are handled only in the hook methods below.
            @Override
            public void onSuccess(JSONObject jsonObject) {

            }

            @Override
            public void onSuccessHook(JSONObject jsonObject) {
                VivoLog.info("NOVEL_CommentRequestUtil", " requestQueryBookCommentDetail() onAsynSuccess()");
               // The bean goes to onSuccess without an isSuccess check, so a reply carrying an
               // error code still arrives as a success, and the caller must inspect its code and
               // data.
               QueryBookCommentDetailBean queryBookCommentDetailBean = util.gson.fromJson(jsonObject.toString(), QueryBookCommentDetailBean.class);
                callback.onSuccess(queryBookCommentDetailBean);
            }

            @Override
            public void onFailureHook(IOException e) {
                VivoLog.info("NOVEL_CommentRequestUtil"," requestQueryBookCommentDetail() onError e :"+ e.toString());
                // Only transport errors reach onFailure, always with null.
                callback.onFailure(null);
            }
        });
    }
}
