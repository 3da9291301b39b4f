/*
 * Takes a comment submitted in the reply dialog and inserts a reply, built from its text and id,
 * at index 0 of the fragment's first-level reply list; the two int arguments are not used.
 */
package com.vivo.vreader.novel.comment.view.fragment;

import com.vivo.vreader.novel.comment.presenter.ReplyListPresenter;
import com.vivo.vreader.novel.comment.view.dialog.CommentDialog;

public class CommentDialogCallback implements CommentDialog.CommentSubmitListener {

    public final NovelCommentDialogFragment fragment;

    public CommentDialogCallback(NovelCommentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCommentSubmit(long j, String str, int i, int i2) {
        this.fragment.firstReplyPresenter.insertReply(0, ReplyListPresenter.createReply(str,
        j));
    }
}
