/*
 * Handles a click in the comment editor by asking the activity to show its abandon dialog; nothing
 * is submitted here.
 */
package com.vivo.vreader.novel.comment.view.activity;

import android.view.View;

public class SubmitClickListener implements View.OnClickListener {

    public final BookCommentEditActivity activity;

    public SubmitClickListener(BookCommentEditActivity bookCommentEditActivity) {
        this.activity = bookCommentEditActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showAbandonDialog();
    }
}
