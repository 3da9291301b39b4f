/*
 * Runs as the callback of the account check started by showCommentInput, and opens the comment
 * dialog. onSelect fills CommentReplyParams from the fragment's current chapter, from the stored
 * reply type, target reply id and position, and from the two strings the check hands back. It then
 * binds them to the fragment's shared replyDialog. That dialog is built once on first use, with
 * CommentDialogCallback as its submit listener, and is reused afterwards. If it is already
 * showing, it is only rebound to the new parameters.
 */
package com.vivo.vreader.novel.comment.view.fragment;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.comment.model.bean.CommentReplyParams;
import com.vivo.vreader.novel.comment.util.AccountCheckCallback;
import com.vivo.vreader.novel.comment.view.dialog.CommentDialog;
import com.vivo.vreader.novel.reader.page.TextChapter;

import java.util.Objects;

public final class CommentSubmitter implements AccountCheckCallback {

    public final NovelCommentDialogFragment fragment;

    public final int type;
    public final long replyId;
    public final int position;

    public CommentSubmitter(NovelCommentDialogFragment fragment, int type, long replyId, int position) {
        this.fragment = fragment;
        this.type = type;
        this.replyId = replyId;
        this.position = position;
    }

    @Override
    public final void onSelect(String userName, String userIcon) {
        NovelCommentDialogFragment fragment = this.fragment;
        int type = this.type;
        long replyId = this.replyId;
        int position = this.position;
        Objects.requireNonNull(fragment);
        CommentReplyParams commentReplyParams = new CommentReplyParams();
        commentReplyParams.replyType = type;
        commentReplyParams.commentType = 2;
        TextChapter textChapter = fragment.textChapter;
        commentReplyParams.bookId = textChapter.bookId;
        commentReplyParams.chapterId = textChapter.chapterId;
        commentReplyParams.chapterTitle = textChapter.title;
        commentReplyParams.sourceUrl = textChapter.sourceUrl;
        // The first callback value is stored as openId and the second as token, whatever the
        // parameter names say.
        commentReplyParams.openId = userName;
        commentReplyParams.token = userIcon;
        commentReplyParams.position = position;
        commentReplyParams.replyId = replyId;
        // Without an activity no dialog is built, so nothing is shown.
        if (fragment.replyDialog == null && fragment.getActivity() != null) {
            fragment.replyDialog = new CommentDialog(fragment.getActivity(), R.layout.novel_comment_dialog);
            fragment.replyDialog.submitListener = new CommentDialogCallback(fragment);
        }
        CommentDialog commentDialog = fragment.replyDialog;
        if (commentDialog != null) {
            commentDialog.bindCommentInfo(commentReplyParams);
            if (fragment.replyDialog.isShowing()) {
                return;
            }
            fragment.replyDialog.show();
        }
    }
}
