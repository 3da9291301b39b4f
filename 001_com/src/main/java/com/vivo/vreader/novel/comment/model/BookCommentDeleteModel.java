/*
 * Deletes one of the user's book comments on a worker thread and reports the outcome through a
 * typed callback. The caller's JSON params are passed back on both success and failure, so the
 * caller can tell which request finished.
 */
package com.vivo.vreader.novel.comment.model;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;
import com.vivo.vreader.novel.comment.util.DeleteReplyCommentTask;

import org.json.JSONObject;

public class BookCommentDeleteModel extends BaseCommentModel {

    public void deleteMyBookComment(final JSONObject param, final ResultCallback<SuccessBean> callback){
        VivoLog.info("NOVEL_loadBookComment", "deleteMyBookComment");
        // Adapts the untyped request-util callback to the typed one. The failure bean is dropped,
        // and the success object is cast to SuccessBean, so a task that delivers any other type
        // throws ClassCastException.
        CommentRequestUtil.ResultCallback listener = new CommentRequestUtil.ResultCallback() {
            @Override
            public void onFailure(BaseBean baseBean) {
                callback.onFailure(param);
            }

            @Override
            public void onSuccess(Object result) {
                SuccessBean bean = (SuccessBean) result;
                callback.onSuccess(bean, param);
            }
        };
        VivoLog.info("NOVEL_CommentRequestUtil", "requestCommentDelete()");
        // Queues the delete task on the request util's worker, so this method returns at once and
        // the callback runs only after the task finishes.
        requestUtil.runOnWorkerThread(new DeleteReplyCommentTask(requestUtil, param, listener));

    }
}
