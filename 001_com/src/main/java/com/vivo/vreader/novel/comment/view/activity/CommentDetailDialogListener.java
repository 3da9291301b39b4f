/*
 * Receives the result of the comment dialog on the comment-detail screen and, when it succeeds,
 * asks the activity to post the text as a first-level reply.
 */
package com.vivo.vreader.novel.comment.view.activity;

import com.vivo.vreader.novel.comment.view.dialog.CommentDialog;

public class CommentDetailDialogListener implements CommentDialog.CommentSubmitListener {

    public final BookCommentDetailActivity activity;

    public CommentDetailDialogListener(BookCommentDetailActivity bookCommentDetailActivity) {
        this.activity = bookCommentDetailActivity;
    }

    @Override
    public void onCommentSubmit(long id, String content, int successCode, int parentId) {
        // Only successCode 1 posts the reply; any other code is dropped, and parentId is not used
        // in either case.
        if (successCode == 1) {
            this.activity.postFirstReply(content, id);
        }
    }
}
