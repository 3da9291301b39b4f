/*
 * Runnable that posts the given params to the chapter comment detail query and passes the reply,
 * parsed into QueryChapterCommentDetailBean with the shared Gson, to the callback.
 */
package com.vivo.vreader.novel.comment.util;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.novel.comment.model.bean.response.QueryChapterCommentDetailBean;

import java.io.IOException;

import org.json.JSONObject;

// 查询某部书的某条书评/章评的回复列表
public class QueryChapterCommentDetailTask implements Runnable {
    public final CommentRequestUtil util;
    /**
     * Serialized only when run() is called; the task does not change it.
     */
    public final JSONObject params;
    public final CommentRequestUtil.ResultCallback callback;

    public QueryChapterCommentDetailTask(CommentRequestUtil util, JSONObject params, CommentRequestUtil.ResultCallback callback) {
        this.util = util;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        NetCenter.getInstance().postJson("https://bookstore-comment.vivo.com.cn/book/chapter/comment/detail/query.do", params.toString(), new JsonCallback() {
            // Left empty; results are handled only in the hook methods below.
            @Override
            public void onSuccess(JSONObject jsonObject) {

            }

            @Override
            public void onSuccessHook(JSONObject jsonObject) {
                VivoLog.info("NOVEL_CommentRequestUtil", " requestQueryChapterCommentDetail() onAsynSuccess()");
                // Any parsed reply, including one with a non-zero code or null data, goes to
                // onSuccess, so the caller has to check it, for example with
                // CommentRequestUtil.isSuccess.
                QueryChapterCommentDetailBean queryChapterCommentDetailBean = util.gson.fromJson(jsonObject.toString(), QueryChapterCommentDetailBean.class);
                callback.onSuccess(queryChapterCommentDetailBean);
            }

            @Override
            public void onFailureHook(IOException e) {
                VivoLog.info("NOVEL_CommentRequestUtil", " requestQueryChapterCommentDetail() onError e :" + e.toString());
                // Reached only on IOException, and always with null rather than a bean.
                callback.onFailure(null);
            }
        });

    }
}
