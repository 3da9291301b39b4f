/*
 * Opens the reply dialog after the account check returns an openId and token. onSelect fills a
 * CommentReplyParams from the tapped reply and from the owning ReplyListPresenter's type, book,
 * chapter and comment ids. The owner's single CommentDialog is created on first use with a
 * ReplyAddListener, then rebound to these params and shown if it is hidden.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.novel.comment.model.bean.Comment;
import com.vivo.vreader.novel.comment.model.bean.CommentReplyParams;
import com.vivo.vreader.novel.comment.model.bean.FirstReply;
import com.vivo.vreader.novel.comment.util.AccountCheckCallback;
import com.vivo.vreader.novel.comment.view.dialog.CommentDialog;

/**
 * 登录后弹出回复评论的对话框
 */
public final class ReplyDialogCallback implements AccountCheckCallback {
    public final ReplyListPresenter.ReplyActionHandler presenter;
    public final int position;
    public final FirstReply reply;

    public ReplyDialogCallback(ReplyListPresenter.ReplyActionHandler presenter, int position, FirstReply reply) {
        this.presenter = presenter;
        this.position = position;
        this.reply = reply;
    }

    @Override
    public final void onSelect(String openId, String token) {
        ReplyListPresenter.ReplyActionHandler handler = presenter;
        int argPosition = position;
        Comment argComment = reply;
        CommentReplyParams params = new CommentReplyParams();
        // replyType 2 is fixed for every reply made from this list.
        params.replyType = 2;
        ReplyListPresenter owner = handler.owner;
        int commentType = owner.type;
        params.commentType = commentType;
        params.bookId = owner.bookId;
        params.openId = openId;
        params.token = token;
        params.position = argPosition;
        // CommentDialog hands sourceType on to ReplyAddListener, which reads it as this row's position.
        params.sourceType = argPosition;
        // The tapped reply's id becomes replyId, and for chapter comments it is also the
        // commentId.
        long replyCommentId = params.replyId = argComment.id;
        params.replyUserName = argComment.nickName;
        // For type 2, commentId is the reply's own id. For example, replying to reply 88 in a
        // chapter sends commentId 88 and replyId 88, whereas type 1 sends the owner's commentId.
        // Any other type leaves commentId unset.
        if (commentType == 2) {
            params.chapterId = owner.chapterId;
            params.commentId = replyCommentId;
            params.chapterTitle = owner.chapterRef;
        } else if (commentType == 1) {
            params.commentId = owner.commentId;
        }
        // If the owner's context is no longer alive, nothing is shown.
        if (AdSdkUtils.isContextAlive(owner.context)) {
            // The dialog is reused, and its submit listener is attached only when the dialog is
            // created.
            if (owner.dialog == null) {
                owner.dialog = new CommentDialog(owner.context, R.layout.novel_comment_dialog);
                owner.dialog.submitListener = new ReplyAddListener(owner);
            }
            // Params are rebound on every call, so a reused dialog targets the reply tapped most
            // recently.
            owner.dialog.bindCommentInfo(params);
            // Calling show only when hidden avoids showing a dialog that is already visible.
            if (!owner.dialog.isShowing()) {
                owner.dialog.show();
            }
        }
    }
}
