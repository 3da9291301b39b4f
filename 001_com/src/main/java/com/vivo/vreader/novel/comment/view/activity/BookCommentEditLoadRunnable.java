package com.vivo.vreader.novel.comment.view.activity;

import com.vivo.vreader.novel.comment.model.bean.response.QueryMyBookCommentsBean;

public final class BookCommentEditLoadRunnable implements java.lang.Runnable {
    public final BookCommentEditActivity.QueryMyCommentCallback listener;
    public final QueryMyBookCommentsBean response;

    public BookCommentEditLoadRunnable(BookCommentEditActivity.QueryMyCommentCallback listener,
            QueryMyBookCommentsBean response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public final void run() {
        listener.activity.hasOriginContent =
                    response.data.current != null;
        // When current is null, only hasOriginContent turns false; the origin fields keep their
        // earlier values.
        if (listener.activity.hasOriginContent) {
            // An id of 0 leaves originCommentId and isEditingComment untouched, but score and
            // content are still copied.
            if (response.data.current.id != 0L) {
                listener.activity.originCommentId =
                        response.data.current.id;
                listener.activity.isEditingComment = true;
            }
            listener.activity.originScore = response.data.current.score;
            listener.activity.originContent =
                    response.data.current.content;
        }
        listener.activity.restoreState();
    }
}
