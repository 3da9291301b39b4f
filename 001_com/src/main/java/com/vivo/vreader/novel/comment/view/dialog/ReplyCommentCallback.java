/*
 * Receives the outcome of a comment-reply submission and passes it to the dialog's reporting
 * methods along with the submitted text. On success it broadcasts a SecondReplyCommentEvent
 * describing the new reply.
 */
package com.vivo.vreader.novel.comment.view.dialog;

import com.vivo.vreader.novel.comment.event.SecondReplyCommentEvent;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.ReplyCommentBean;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;

import org.greenrobot.eventbus.EventBus;

public class ReplyCommentCallback implements CommentRequestUtil.ResultCallback {
    public final CommentDialog dialog;
    public final String content;

    public ReplyCommentCallback(CommentDialog dialog, String content) {
        this.dialog = dialog;
        this.content = content;
    }

    @Override
    public void onFailure(BaseBean bean) {
        dialog.reportFailure(content, bean);
    }

    @Override
    public void onSuccess(Object data) {
        ReplyCommentBean replyBean = (ReplyCommentBean) data;
        dialog.reportResult(content, replyBean);
        // Carries the new reply's id plus the comment id, reply id, comment type and reply type.
        // These are read from the dialog's commentInfo when this callback runs, not when the
        // request was built.
        EventBus.getDefault().post(new SecondReplyCommentEvent(replyBean.data
                .id, dialog.commentInfo.commentId, dialog.commentInfo.replyId,
                true, dialog.commentInfo.commentType, dialog.commentInfo.replyType));
    }
}
