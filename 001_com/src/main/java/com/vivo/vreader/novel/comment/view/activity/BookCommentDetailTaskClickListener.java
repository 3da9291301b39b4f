package com.vivo.vreader.novel.comment.view.activity;

import android.view.View;

import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;

/**
 * Checks the account, then opens the reply dialog with sourceType 1, replyId -1 and position 0.
 */
public final class BookCommentDetailTaskClickListener implements View.OnClickListener {

    public final BookCommentDetailActivity activity;

    public BookCommentDetailTaskClickListener(BookCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CashTaskUtils.checkAccountInfo(activity, new BookCommentDetailReplyCallback(activity,
                1, -1L, 0));
    }
}
