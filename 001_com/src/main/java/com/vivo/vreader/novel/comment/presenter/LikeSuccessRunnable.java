/*
 * Runs on the main thread after a like request returns. Only when the payload reports success does
 * it notify the listener with the like type, post a CommentStatusEvent on the event bus and report
 * the result. An unsuccessful payload produces no callback, event or report.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.event.CommentStatusEvent;
import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;

import org.greenrobot.eventbus.EventBus;

public class LikeSuccessRunnable implements Runnable {
    public final CommentLikeRequest parent;
    public final SuccessBean bean;

    public LikeSuccessRunnable(CommentLikeRequest parent, SuccessBean bean) {
        this.parent = parent;
        this.bean = bean;
    }

    @Override
    public void run() {
        SuccessBean.Data data = bean.data;
        if (data.success) {
            if (parent.listener != null) {
                parent.listener.onLikeResult(parent.likeType);
            }
            // The event carries the comment id, type, level and like type, so subscribers can
            // update any copy of this comment.
            CommentStatusEvent statusEvent = new CommentStatusEvent(parent.comment.id, parent.commentType, parent.level, parent.likeType);
            // Only a chapter comment (type 2) reports its chapter id.
            String chapterId = null;
            if (parent.commentType == 2) {
                chapterId = parent.presenter.chapterId;
            }
            EventBus.getDefault().post(statusEvent);
            // chapterId stays null for book comments.
            CashTaskUtils.reportCommentResult(parent.source, parent.presenter.bookId, chapterId,
                parent.comment.id, parent.likeType);
        }
    }
}
