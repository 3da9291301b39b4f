/*
 * Receives the result of a comment delete request and moves a success onto the main thread as a
 * DeleteBookCommentTask, which updates the listener and posts the deletion events. A failure is
 * only logged, so the listener is not told and no events are posted.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.comment.model.BaseCommentModel;
import com.vivo.vreader.novel.comment.model.bean.Comment;
import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;

import org.json.JSONObject;

/**
 * 评论删除的回调
 */
public class DeleteBookCommentCallback implements BaseCommentModel.ResultCallback {
    public final CommentPresenter presenter;

    public final Comment comment;
    public final int position;
    public final int likeType;
    public final int type;

    public DeleteBookCommentCallback(CommentPresenter presenter,
                                     int position, Comment comment, int likeType, int type) {
        this.presenter = presenter;
        this.position = position;
        this.comment = comment;
        this.likeType = likeType;
        this.type = type;
    }

    @Override
    public void onSuccess(Object data, JSONObject json) {
        // The model's result is cast to SuccessBean; whether the server accepted the delete is
        // checked by the task, not here.
        SuccessBean bean = (SuccessBean) data;
        ThreadManager.getInstance().postToMainThread(new DeleteBookCommentTask(this, bean, json));
    }

    @Override
    public void onFailure(JSONObject json) {
        VivoLog.i("NOVEL_CommentPresenter", "deleteMyBookComment() onFail");

    }

}
