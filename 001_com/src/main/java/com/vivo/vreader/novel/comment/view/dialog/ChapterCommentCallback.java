/*
 * Receives the outcome of a chapter-comment submission and passes it to the dialog's reporting
 * methods along with the submitted text. On success it also broadcasts a CommentTextEvent for the
 * bound chapter.
 */
package com.vivo.vreader.novel.comment.view.dialog;

import com.vivo.vreader.novel.comment.event.CommentTextEvent;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.ReplyCommentBean;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;

import org.greenrobot.eventbus.EventBus;

public class ChapterCommentCallback implements CommentRequestUtil.ResultCallback {
    public final CommentDialog dialog;
    public final String content;

    public ChapterCommentCallback(CommentDialog dialog, String content) {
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
        // Posted whether or not the bean reports success. The chapter id is read from the dialog's
        // commentInfo as it stands when this callback runs.
        EventBus.getDefault().post(new CommentTextEvent(dialog.commentInfo.chapterId));
    }
}
