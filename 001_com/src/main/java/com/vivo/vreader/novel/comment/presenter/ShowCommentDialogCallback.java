/*
 * Runs after the account check for replying. It stores the first and second arguments as the
 * openId and token of the reply parameters, makes sure the presenter has its reply dialog, binds
 * the parameters and shows the dialog if the screen can still show it.
 */
package com.vivo.vreader.novel.comment.presenter;

import android.app.Activity;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.comment.model.bean.CommentReplyParams;
import com.vivo.vreader.novel.comment.util.AccountCheckCallback;
import com.vivo.vreader.novel.comment.view.dialog.CommentDialog;

/**
 * 弹出评论输入框的回调
 */
public final class ShowCommentDialogCallback implements AccountCheckCallback {
    public final SecondReplyPresenter presenter;
    public final CommentReplyParams params;

    public ShowCommentDialogCallback(SecondReplyPresenter secondReplyPresenter, CommentReplyParams commentReplyParams) {
        this.presenter = secondReplyPresenter;
        this.params = commentReplyParams;
    }

    @Override
    public final void onSelect(String label, String hint) {
        SecondReplyPresenter secondReplyPresenter = this.presenter;
        CommentReplyParams commentReplyParams = this.params;
        commentReplyParams.openId = label;
        commentReplyParams.token = hint;
        // The dialog is created once and reused. Its submit listener is a ReplySubmitListener,
        // which reads these bound parameters when a reply is sent.
        if (secondReplyPresenter.replyInputDialog == null) {
            CommentDialog commentDialog = new CommentDialog(secondReplyPresenter.activity, R.layout.novel_comment_dialog);
            secondReplyPresenter.replyInputDialog = commentDialog;
            commentDialog.submitListener = new ReplySubmitListener(secondReplyPresenter);
        }
        secondReplyPresenter.replyInputDialog.bindCommentInfo(commentReplyParams);
        Activity activity = secondReplyPresenter.activity;
        // Binding has already happened, so the dialog holds the latest parameters even when
        // showing is skipped. Showing is skipped for a missing, destroyed or finishing activity,
        // or when the dialog is already visible.
        if ((activity == null || activity.isDestroyed()) || secondReplyPresenter.activity.isFinishing() || secondReplyPresenter.replyInputDialog.isShowing()) {
            return;
        }
        secondReplyPresenter.replyInputDialog.show();
    }
}
