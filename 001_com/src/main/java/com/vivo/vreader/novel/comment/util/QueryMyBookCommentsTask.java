/*
 * Runnable that posts caller-built params to the same my-comments query used by
 * CommentRequestUtil.queryMyBookComments, but without that method's login check. The reply is
 * parsed into QueryMyBookCommentsBean and split with isSuccess.
 */
package com.vivo.vreader.novel.comment.util;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.novel.comment.model.bean.response.QueryMyBookCommentsBean;

import java.io.IOException;

import org.json.JSONObject;

public class QueryMyBookCommentsTask implements Runnable {
    public final CommentRequestUtil util;
    public final CommentRequestUtil.ResultCallback callback;
    /**
     * Must already contain any identity fields the query needs, since run() adds nothing to it.
     */
    public final JSONObject params;

    public QueryMyBookCommentsTask(CommentRequestUtil util, JSONObject params, CommentRequestUtil.ResultCallback callback) {
        this.util = util;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        NetCenter.getInstance().postJson("https://bookstore-comment.vivo.com.cn/book/query/my/comment.do", params.toString(), new JsonCallback() {
            // Left empty; results are handled only in the hook methods below.
            @Override
            public void onSuccess(JSONObject jsonObject) {

            }

            @Override
            public void onSuccessHook(JSONObject jsonObject) {
                VivoLog.info("NOVEL_CommentRequestUtil", " requestQueryChapterComment() onAsynSuccess()");
                QueryMyBookCommentsBean myBookCommentsBean = util.gson.fromJson(jsonObject.toString(), QueryMyBookCommentsBean.class);
                // On failure the parsed bean is passed to onFailure, unlike queryMyBookComments,
                // which passes null, so the caller can read the server's code.
                if (CommentRequestUtil.isSuccess(myBookCommentsBean)) {
                    callback.onSuccess(myBookCommentsBean);
                } else {
                    callback.onFailure(myBookCommentsBean);
                }
            }

            @Override
            public void onFailureHook(IOException e) {
                VivoLog.info("NOVEL_CommentRequestUtil"," requestMyBookComment() onError e :"+ e.toString());
                // null here means the request itself failed and nothing was parsed.
                callback.onFailure(null);
            }
        });

    }
}
