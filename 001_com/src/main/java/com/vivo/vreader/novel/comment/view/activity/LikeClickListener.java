/*
 * Toggles the like state of the top comment on the detail screen. It asks the presenter to like or
 * unlike the comment, based on the comment's current selfLike value. The model and the like views
 * change only when the result type matches that state, and the count can never drop below zero.
 */
package com.vivo.vreader.novel.comment.view.activity;

import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.comment.model.bean.Comment;
import com.vivo.vreader.novel.comment.presenter.CommentPresenter;

public class LikeClickListener implements View.OnClickListener {

    public final BookCommentDetailActivity activity;

    public LikeClickListener(BookCommentDetailActivity bookCommentDetailActivity) {
        this.activity = bookCommentDetailActivity;
    }

    @Override
    public void onClick(View v) {
        BookCommentDetailActivity bookCommentDetailActivity = this.activity;
        Comment comment = bookCommentDetailActivity.bookComment;
        // Type 2 asks to unlike a comment that is already liked, and type 1 asks to like one that
        // is not.
        int likeType = comment.selfLike ? 2 : 1;
        // Nothing is changed on the tap itself, and all updates wait for onLikeResult.
        bookCommentDetailActivity.commentPresenter.likeComment("3", likeType, comment, 1, 0, new CommentPresenter.LikeStatusListener() {

            @Override
            public void onLikeResult(int type) {
                BookCommentDetailActivity detailActivity = LikeClickListener.this.activity;
                Comment comment = detailActivity.bookComment;
                boolean z = comment.selfLike;
                // Changes apply only when the result matches the current state, so a result of
                // type 1 for a comment that is already liked does nothing, and neither does type 2
                // for one that is not liked.
                if (z && type == 2) {
                    comment.selfLike = false;
                    // The count is clamped after the decrement, so a count of 0 goes to -1 and
                    // then back to 0.
                    if (--comment.likeNumber < 0) {
                        comment.likeNumber = 0;
                    }
                    detailActivity.likeIconView.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_icon));
                    BookCommentDetailActivity current = LikeClickListener.this.activity;
                    current.likeCountView.setText(String.valueOf(current.bookComment.likeNumber));
                    LikeClickListener.this.activity.likeCountView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
                } else if (!z && type == 1) {
                    comment.selfLike = true;
                    comment.likeNumber++;
                    detailActivity.likeIconView.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_by_myshelf));
                    BookCommentDetailActivity current = LikeClickListener.this.activity;
                    current.likeCountView.setText(String.valueOf(current.bookComment.likeNumber));
                    LikeClickListener.this.activity.likeCountView.setTextColor(SkinHelper.getColor(R.color.comment_like_number_text_color));
                }
            }
        });
    }
}
