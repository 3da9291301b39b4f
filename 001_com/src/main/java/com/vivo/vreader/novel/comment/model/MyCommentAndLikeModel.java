/*
 * Queries the counts of the user's comments and likes on a worker thread and hands a
 * QueryMyCommentAndLikeLocateBean to a typed callback. The caller's params are passed back with
 * each outcome, so overlapping requests can be told apart.
 */
package com.vivo.vreader.novel.comment.model;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryMyCommentAndLikeLocateBean;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;
import com.vivo.vreader.novel.comment.util.QueryMyCommentAndLikeLocateTask;

import java.util.HashMap;

import org.json.JSONObject;

public class MyCommentAndLikeModel extends BaseCommentModel {

    public MyCommentAndLikeModel() {
        new HashMap<>();
    }

    public void queryMyCommentAndLikeNumber(final JSONObject param,
                                             final ResultCallback<QueryMyCommentAndLikeLocateBean> callback) {
        // Wraps the typed callback for the request util. Failure passes back only the params, and
        // success casts the result to QueryMyCommentAndLikeLocateBean, which throws
        // ClassCastException if the task delivers anything else.
        CommentRequestUtil.ResultCallback listener = new CommentRequestUtil.ResultCallback() {
            @Override
            public void onFailure(BaseBean baseBean) {
                callback.onFailure(param);
            }

            @Override
            public void onSuccess(Object result) {
                QueryMyCommentAndLikeLocateBean bean = (QueryMyCommentAndLikeLocateBean) result;
                callback.onSuccess(bean, param);
            }
        };
        VivoLog.info("NOVEL_CommentRequestUtil", "queryMyCommentAndLikeNumber()");
        // Queues the locate task on the request util's worker, so this method returns before any
        // result exists, and the callback runs only after the task finishes.
        requestUtil.runOnWorkerThread(new QueryMyCommentAndLikeLocateTask(requestUtil, param, listener));
    }
}
