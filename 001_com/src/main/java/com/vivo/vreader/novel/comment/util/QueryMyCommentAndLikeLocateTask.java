/*
 * Runnable that posts the given params to the comment locate query and passes the reply, parsed
 * into QueryMyCommentAndLikeLocateBean with the shared Gson, to the callback.
 */
package com.vivo.vreader.novel.comment.util;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.novel.comment.model.bean.response.QueryMyCommentAndLikeLocateBean;

import java.io.IOException;

import org.json.JSONObject;

// 查询用户是否点赞和查询用户评论
public class QueryMyCommentAndLikeLocateTask implements Runnable {
    public final CommentRequestUtil util;
    /**
     * Serialized only when run() is called; the task does not change it.
     */
    public final JSONObject params;
    public final CommentRequestUtil.ResultCallback callback;

    public QueryMyCommentAndLikeLocateTask(CommentRequestUtil util, JSONObject params, CommentRequestUtil.ResultCallback callback) {
        this.util = util;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        NetCenter.getInstance().postJson("https://bookstore-comment.vivo.com.cn/book/comment/locate/query.do", params.toString(), new JsonCallback() {
            // Left empty; results are handled only in the hook methods below.
            @Override
            public void onSuccess(JSONObject jsonObject) {

            }

            @Override
            public void onSuccessHook(JSONObject jsonObject) {
                VivoLog.info("NOVEL_CommentRequestUtil", " queryMyCommentAndLikeNumber() onAsynSuccess()");
                QueryMyCommentAndLikeLocateBean commentLocateBean =  util.gson.fromJson(jsonObject.toString(), QueryMyCommentAndLikeLocateBean.class);
                // No isSuccess check is made, so a reply carrying an error code still arrives
                // through onSuccess, and the caller must check code and data.
                callback.onSuccess(commentLocateBean);
            }

            @Override
            public void onFailureHook(IOException e) {
                VivoLog.info("NOVEL_CommentRequestUtil"," queryMyCommentAndLikeNumber() onError e :"+ e.toString());
                // Only transport errors reach onFailure, always with null.
                callback.onFailure(null);
            }
        });
    }
}
