/*
 * Runs after a like or unlike request returns, and acts only when the response data reports
 * success. It tells the callback's listener if one is set, and posts a CommentStatusEvent on the
 * default EventBus so subscribers such as the likes list can update their rows. It then reports
 * the result to the cash-task utilities with type "11".
 */
package com.vivo.vreader.novel.comment.me.like;

import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.event.CommentStatusEvent;
import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;

import org.greenrobot.eventbus.EventBus;

public class LikeSuccessTask implements Runnable {

    public final LikeReportCallback reportCallback;
    public final SuccessBean response;

    public LikeSuccessTask(LikeReportCallback likeReportCallback, SuccessBean successBean) {
        this.reportCallback = likeReportCallback;
        this.response = successBean;
    }

    @Override
    public void run() {
        // response and its data are dereferenced without checks; a false success flag makes the
        // task do nothing.
        if (response.data.success) {

            final LikeReportCallback callback = reportCallback;
            if(callback.listener != null){
                callback.listener.onLikeResult(callback.position);
            }
            // The event is posted only after the listener has run.
            CommentStatusEvent likeStatusEvent = new CommentStatusEvent(callback.commentId,
                    callback.source, callback.index,
                    callback.position);

            EventBus.getDefault().post(likeStatusEvent);
            String bookId = callback.myLike.bookId;
            if (callback.source == 2) {
                String chapter = callback.myLike.chapterId;
                String type = "11";
                CashTaskUtils.reportCommentResult(type, bookId, chapter, callback.commentId, callback.position);
                return;
            }
            String type = "11";
            CashTaskUtils.reportCommentResult(type, bookId, callback.myLike.chapterId, callback.commentId, callback.position);
        }

    }


}
