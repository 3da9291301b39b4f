/*
 * Runnable that posts the given params to the chapter comment query and parses the reply into
 * QueryChapterCommentBean with the shared Gson. Unlike the detail queries, it splits the reply
 * with CommentRequestUtil.isSuccess before calling back.
 */
package com.vivo.vreader.novel.comment.util;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.novel.comment.model.bean.response.QueryChapterCommentBean;

import java.io.IOException;

import org.json.JSONObject;

// 查询某章的书评/章评
public class QueryChapterCommentTask implements Runnable {
    public final CommentRequestUtil util;
    public final CommentRequestUtil.ResultCallback callback;
    public final JSONObject params;

    public QueryChapterCommentTask(CommentRequestUtil util, JSONObject params, CommentRequestUtil.ResultCallback callback) {
        this.util = util;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        NetCenter.getInstance().postJson("https://bookstore-comment.vivo.com.cn/book/chapter/comment/query.do", params.toString(), new JsonCallback() {
            // Left empty; results are handled only in the hook methods below.
            @Override
            public void onSuccess(JSONObject jsonObject) {

            }

            @Override
            public void onSuccessHook(JSONObject jsonObject) {
                VivoLog.info("NOVEL_CommentRequestUtil", " requestQueryChapterComment() onAsynSuccess()");
                QueryChapterCommentBean chapterCommentBean = util.gson.fromJson(jsonObject.toString(), QueryChapterCommentBean.class);
                // A non-zero code or missing data sends the parsed bean to onFailure, so the
                // caller can still read its code; for example, code 0 with null data fails.
                if (CommentRequestUtil.isSuccess(chapterCommentBean)) {
                    callback.onSuccess(chapterCommentBean);
                } else {
                    callback.onFailure(chapterCommentBean);
                }
            }

            @Override
            public void onFailureHook(IOException e) {
                VivoLog.info("NOVEL_CommentRequestUtil", " requestQueryChapterComment() onError e :" + e.toString());
                // null here, as opposed to a bean above, tells the caller that no reply was
                // parsed.
                callback.onFailure(null);
            }
        });

    }
}
