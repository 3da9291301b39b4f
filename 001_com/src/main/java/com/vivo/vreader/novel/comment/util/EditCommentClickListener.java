/*
 * Handles the edit item of a comment menu. It closes the pop-up and, when the listener's arguments
 * pass the check below, opens BookCommentEditActivity prefilled with the presenter's ids and text
 * and with the comment's content, score, id and reply count.
 */
package com.vivo.vreader.novel.comment.util;

import android.view.View;

import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.model.bean.Comment;
import com.vivo.vreader.novel.comment.presenter.CommentItemArgs;
import com.vivo.vreader.novel.comment.presenter.CommentPresenter;
import com.vivo.vreader.novel.comment.view.activity.BookCommentEditActivity;
import com.vivo.vreader.novel.common.BrowserPopUpWindow;

/**
 * 响应菜单的点击事件
 */
public class EditCommentClickListener implements View.OnClickListener {

    public final BrowserPopUpWindow popUpWindow;
    public final CommentTarget listener;
    public final Comment comment;

    public EditCommentClickListener(BrowserPopUpWindow popUpWindow, CommentTarget listener, Comment comment) {
        this.popUpWindow = popUpWindow;
        this.listener = listener;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        popUpWindow.dismiss();
        // The listener is cast to CommentItemArgs, so any other CommentTarget type throws
        // ClassCastException. A null listener only closes the pop-up.
        if (listener != null) {
            CommentItemArgs args = (CommentItemArgs) listener;
            // 仅书评列表的首条书评可编辑
            if (args.commentType == 1 && args.level == 0 && args.comment instanceof BookComment) {
                // source "3" maps to action "4"; any other value, null included, maps to "2".
                String action = "3".equals(args.source) ? "4" : "2";
                CommentPresenter presenter = args.presenter;
                // Shadows the comment field: the editor is fed from args.comment, whose
                // BookComment type was checked above, so the score cast cannot fail.
                Comment comment = args.comment;
                BookCommentEditActivity.startWithOrigin(presenter.context,
                        action,
                        presenter.bookId,
                        presenter.chapterId,
                        presenter.userId,
                        presenter.commentText,
                        0.0F, comment.content, ((BookComment) comment).score, comment.id, comment.replyNumber, 0);
            }
        }
    }
}
