/*
 * Runs on the main thread after a delete reply arrives and, only when the server reports success,
 * tells the presenter's listener which position changed and broadcasts the deletion on the default
 * EventBus. Two events go out in order: a CommentDeletedEvent for the comment itself, then a
 * SecondReplyCommentEvent tying the comment to the presenter's current commentId and book.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.vreader.novel.comment.event.CommentDeletedEvent;
import com.vivo.vreader.novel.comment.event.SecondReplyCommentEvent;
import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 删除成功后通知监听器，并发送评论删除和更新事件
 */
public class DeleteBookCommentTask implements Runnable {

    /**
     * Despite its name this is the delete callback; its own presenter field holds the
     * CommentPresenter.
     */
    public final DeleteBookCommentCallback presenter;
    public final SuccessBean bean;
    public final JSONObject json;

    public DeleteBookCommentTask(DeleteBookCommentCallback presenter, SuccessBean bean,
                                 JSONObject json) {
        this.presenter = presenter;
        this.bean = bean;
        this.json = json;
    }

    @Override
    public void run() {
        // A reply whose success flag is false does nothing: no listener call and no events.
        if (bean.data.success) {
            if (presenter.presenter.listener != null) {
                presenter.presenter.listener.onActionSuccess(bean, json, presenter.position);
            }

            CommentDeletedEvent event = new CommentDeletedEvent(presenter.comment.id,
                    presenter.presenter.bookIdLong, presenter.likeType, presenter.type);
            // Only for likeType 2 does the deleted event carry the presenter's chapterId as its
            // content.
            if (presenter.likeType == 2) {
                event.content = presenter.presenter.chapterId;
            }
            EventBus.getDefault().post(event);

            EventBus.getDefault().post(new SecondReplyCommentEvent(presenter.comment.id,
                    presenter.presenter.commentId, presenter.presenter.bookIdLong,
                    false, presenter.likeType, presenter.type));
        }
    }

}
