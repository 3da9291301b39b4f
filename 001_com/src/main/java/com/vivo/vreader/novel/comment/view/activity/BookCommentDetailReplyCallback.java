package com.vivo.vreader.novel.comment.view.activity;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.comment.model.bean.CommentReplyParams;
import com.vivo.vreader.novel.comment.util.AccountCheckCallback;
import com.vivo.vreader.novel.comment.view.dialog.CommentDialog;
import com.vivo.vreader.novel.utils.GeneralUtils;

public final class BookCommentDetailReplyCallback implements AccountCheckCallback {
    public final BookCommentDetailActivity activity;
    public final int sourceType;
    public final long replyId;
    public final int position;

    public BookCommentDetailReplyCallback(BookCommentDetailActivity activity, int sourceType,
                                          long replyId, int position) {
        this.activity = activity;
        this.sourceType = sourceType;
        this.replyId = replyId;
        this.position = position;
    }

    @Override
    public final void onSelect(String openId, String token) {
        CommentReplyParams params = new CommentReplyParams();
        params.commentType = 1;
        params.sourceType = sourceType;
        params.bookId = activity.bookId;
        params.openId = openId;
        params.token = token;
        params.position = position;
        params.commentId = activity.bookComment.id;
        params.replyId = replyId;
        // The dialog is built on the first reply and stored on the activity, so later replies
        // reuse the same instance and its submit listener.
        if (activity.commentDialog == null) {
            (activity.commentDialog = new CommentDialog(activity, R.layout.novel_comment_dialog))
                    .submitListener = new CommentDetailDialogListener(activity);
        }
        activity.commentDialog.bindCommentInfo(params);
        // Shown only when not already visible and while the activity is alive; if the dialog is
        // already open, binding new params just updates it.
        if (!activity.commentDialog.isShowing() && GeneralUtils.isActivityAlive(activity)) {
            activity.commentDialog.show();
        }
    }
}
