/*
 * Handles a tap on the comment-detail screen by first running an account check for the activity.
 * Only after that check does the reply callback take over, built here with the arguments 1, -1L
 * and 0.
 */
package com.vivo.vreader.novel.comment.view.activity;

import android.view.View;

import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;

public class CashTaskClickListener implements View.OnClickListener {

    public final BookCommentDetailActivity activity;

    public CashTaskClickListener(BookCommentDetailActivity bookCommentDetailActivity) {
        this.activity = bookCommentDetailActivity;
    }

    @Override
    public void onClick(View v) {
        BookCommentDetailActivity bookCommentDetailActivity = this.activity;
        int i = BookCommentDetailActivity.DEFAULT_INT2;
        // The callback is handed to checkAccountInfo instead of being run here, so no reply work
        // happens unless the account check calls it back.
        CashTaskUtils.checkAccountInfo(bookCommentDetailActivity, new BookCommentDetailReplyCallback(bookCommentDetailActivity, 1, -1L, 0));
    }
}
