/*
 * Deletes one of the user's comments once the confirm dialog is clicked. It reports the click,
 * maps the comment's type code to a comment type and an operate type, builds the request JSON from
 * the user JSON plus book, chapter, comment and reply ids, and sends it through
 * BookCommentDeleteModel. When the server's success flag is true, a RemoveCommentTask is posted to
 * the main thread with the callback, the bean, the comment and both type values. A failure is only
 * logged.
 */
package com.vivo.vreader.novel.comment.me.comment;

import android.content.DialogInterface;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.comment.me.model.NovelCommentItem;
import com.vivo.vreader.novel.comment.model.BaseCommentModel;
import com.vivo.vreader.novel.comment.model.BookCommentDeleteModel;
import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.android.base.log.VivoLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击删除监听器
 */
public class CommentDeleteClickListener implements DialogInterface.OnClickListener {
    public final MyCommentController controller;
    public final NovelCommentItem.Comment comment;

    public CommentDeleteClickListener(MyCommentController controller, NovelCommentItem.Comment comment) {
        this.controller = controller;
        this.comment = comment;
    }

    @Override
    public void onClick(DialogInterface v, int which) {
        // 上报开始
        long commentId = comment.replyId == 0 ? comment.commentId : comment.replyId;
        // The reported id is replyId unless it is 0, in which case commentId is used: replyId 0
        // with commentId 42 reports "42".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("comment_id", String.valueOf(commentId));
        NovelReaderUtils.reportEvent("336|001|01|216", map);
        // 上报结束

        JSONObject jsonObject = NovelUtils.buildUserJson();
        // Types 1, 3 and 4 give commentType 1 and types 2 and 5 give 2. Type 1 gives operateType
        // 0, types 2 and 3 give 1, and types 4 and 5 give 2. Any other type leaves both at 0, so
        // the request carries commentType 0 and only commentId.
        int commentType = 0;// 删除评论类型，1：书籍评论 2：章节评论
        int operateType = 0;// 删除评论分类
        switch (comment.type) {
            case 1:
                commentType = 1;
                operateType = 0;
                break;
            case 2:
                commentType = 2;
                operateType = 1;
                break;
            case 3:
                commentType = 1;
                operateType = 1;
                break;
            case 4:
                commentType = 1;
                operateType = 2;
                break;
            case 5:
                commentType = 2;
                operateType = 2;
                break;
            default:
                break;
        }
        // Final copies let the anonymous callback capture the chosen types and pass them on to
        // RemoveCommentTask.
        final int deleteType = commentType;
        final int deleteOperateType = operateType;
        try {
            jsonObject.put("bookId", comment.bookId)
                    .put("commentType", deleteType);
            // Chapter deletes also send chapterId. Operate type 1 sends only commentId; any other
            // operate type adds replyId.
            if (deleteType == 2) {
                jsonObject.put("chapterId", comment.chapterId);
                if (deleteOperateType == 1) {
                    jsonObject.put("commentId", comment.commentId);
                } else {
                    jsonObject.put("commentId", comment.commentId);
                    jsonObject.put("replyId", comment.replyId);
                }
            } else if (deleteOperateType == 0) {
                jsonObject.put("commentId", comment.commentId);
            } else {
                jsonObject.put("commentId", comment.commentId);
                jsonObject.put("replyId", comment.replyId);
            }
        } catch (JSONException exp) {
            // A JSONException is only printed, and the request is still sent with whatever fields
            // were put before it.
            exp.printStackTrace();
        }

        BookCommentDeleteModel commentDeleteModel = new BookCommentDeleteModel();
        BaseCommentModel.ResultCallback callBack = new DeleteCallback() {

            @Override
            public void onSuccess(Object result, JSONObject json) {
                SuccessBean successBean = (SuccessBean) result;
                if (successBean.data.success) {
                    // The list change is posted to the main thread. Passing this callback lets the
                    // task reach the listener through its outer field.
                    ThreadManager.getInstance().postToMainThread(new RemoveCommentTask(this, successBean, comment, deleteType, deleteOperateType));
                }
            }

            @Override
            public void onFailure(JSONObject json) {
                VivoLog.info("MyCommentController", "deleteMyBookComment() onFail");
            }
        };
        commentDeleteModel.deleteMyBookComment(jsonObject, callBack);
    }

    /** Result callback of the delete request; the tasks reach this listener as outer. */
    public abstract class DeleteCallback implements BaseCommentModel.ResultCallback {
        /**
         * Captures the enclosing listener so code holding only the callback can read the
         * controller and comment.
         */
        public final CommentDeleteClickListener outer = CommentDeleteClickListener.this;
    }
}
