package com.vivo.vreader.novel.comment.view.activity;

import android.view.View;

import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;

/**
 * Checks the account before CommentsActionCallback runs.
 */
public class BookCommentsTaskClickListener implements View.OnClickListener {

    public final BookCommentsActivity activity;

    public BookCommentsTaskClickListener(BookCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CashTaskUtils
                .checkAccountInfo(activity, new CommentsActionCallback(activity));
    }
}
