/*
 * Forwards a tap on the book comment detail screen to the activity's presenter, which reports a
 * click on the activity's current book comment with fixed extra arguments.
 */
package com.vivo.vreader.novel.comment.view.activity;

import android.view.View;

public final class BookCommentDetailClickListener implements View.OnClickListener {
    public final BookCommentDetailActivity activity;

    public BookCommentDetailClickListener(BookCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.commentPresenter
                .reportCommentClick(v, 0, activity.bookComment, 1, 0, "3");
    }
}
