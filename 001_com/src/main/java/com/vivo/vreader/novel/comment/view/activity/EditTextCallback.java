/*
 * After an account check in the comment editor, stores the chosen account id on the activity and
 * then runs the activity's content check again.
 */
package com.vivo.vreader.novel.comment.view.activity;

import com.vivo.vreader.novel.comment.util.AccountCheckCallback;

public class EditTextCallback implements AccountCheckCallback {

    public final BookCommentEditActivity activity;

    public EditTextCallback(BookCommentEditActivity bookCommentEditActivity) {
        this.activity = bookCommentEditActivity;
    }

    @Override
    public void onSelect(String id, String hint) {
        this.activity.lastAccountId = id;
        this.activity.checkContent();
    }
}
