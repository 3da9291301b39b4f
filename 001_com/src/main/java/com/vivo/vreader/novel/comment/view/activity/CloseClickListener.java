/*
 * Closes the comment-detail screen when the bound view is tapped, by finishing the activity that
 * owns it.
 */
package com.vivo.vreader.novel.comment.view.activity;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {

    public final BookCommentDetailActivity activity;

    public CloseClickListener(BookCommentDetailActivity bookCommentDetailActivity) {
        this.activity = bookCommentDetailActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
