/*
 * Runnable that reportResult posts to the main thread after a successful publish. It clears the
 * input, drops the saved draft and passes the new reply id, content and captured types to the
 * submit listener.
 */
package com.vivo.vreader.novel.comment.view.dialog;

import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.ReplyCommentBean;

public final class ReplyPublishTask implements Runnable {
    public final CommentDialog dialog;
    public final ReplyCommentBean replyBean;
    public final String content;
    public final int commentType;
    public final int sourceType;

    public ReplyPublishTask(CommentDialog dialog, ReplyCommentBean replyBean, String content,
                     int commentType, int sourceType) {
        this.dialog = dialog;
        this.replyBean = replyBean;
        this.content = content;
        this.commentType = commentType;
        this.sourceType = sourceType;
    }

    @Override
    public final void run() {
        CommentDialog dialog = this.dialog;
        BaseBean replyBean = this.replyBean;
        String content = this.content;
        int commentType = this.commentType;
        int sourceType = this.sourceType;
        // 清空草稿
        dialog.contentInput.setText("");
        // The key is computed from the dialog's commentInfo at run time.
        dialog.drafts.remove(dialog.getDraftKey());
        if (dialog.submitListener != null) {
            dialog.submitListener.onCommentSubmit(((ReplyCommentBean.Data) replyBean.data).id, content,
                    commentType, sourceType);
        }
    }
}
