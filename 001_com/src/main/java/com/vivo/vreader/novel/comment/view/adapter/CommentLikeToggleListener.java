/*
 * Like button for one CommentAdapter row. A click asks the presenter to like or unlike the
 * comment, chosen by its current selfLike flag. The flag, the count and the row's views change
 * only in the result callback. They change only when the result matches the change the flag
 * implies.
 */
package com.vivo.vreader.novel.comment.view.adapter;

import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.model.bean.Comment;
import com.vivo.vreader.novel.comment.presenter.CommentPresenter;

public class CommentLikeToggleListener implements View.OnClickListener {
    public final CommentAdapter adapter;
    public final BookComment comment;
    public final int position;
    public final CommentAdapter.CommentViewHolder holder;

    public CommentLikeToggleListener(CommentAdapter adapter, BookComment comment,
                                     int position, CommentAdapter.CommentViewHolder holder) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        // Read at click time: 2 unlikes an already liked comment, and 1 likes one that is not.
        int i = comment.selfLike ? 2 : 1;
        // Fixed arguments for the all-comments list: position id "2", source type 1 and type 0.
        adapter.presenter.likeComment("2", i, comment, 1, 0,
                new CommentPresenter.LikeStatusListener() {
                    @Override
                    public void onLikeResult(int result) {
                        Comment c = comment;
                        // A result that does not match the current state, such as 1 while already
                        // liked, leaves everything unchanged.
                        if (c.selfLike && result == 2) {
                            c.selfLike = false;
                            c.likeNumber = c.likeNumber - 1;
                            // The count is clamped at zero. A comment liked with 1 like drops to
                            // 0, and a stale 0 stays 0 rather than going to -1.
                            if (c.likeNumber < 0) {
                                c.likeNumber = 0;
                            }
                            holder.likeIcon.setImageDrawable(
                                    SkinHelper.getDrawable(R.drawable.novel_comment_like_icon));
                            // Shown with String.valueOf; the next bind shows the count through
                            // NovelReaderUtils.formatCount.
                            holder.likeCountView.setText(String.valueOf(comment.likeNumber));
                            holder.likeCountView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
                        } else {
                            if (!c.selfLike && result == 1) {
                                c.selfLike = true;
                                // For example, a comment with 4 likes and result 1 becomes liked
                                // with 5, and its icon and colour switch to the liked look.
                                c.likeNumber = c.likeNumber + 1;
                                holder.likeIcon.setImageDrawable(
                                        SkinHelper.getDrawable(R.drawable.novel_comment_like_by_myshelf));
                                holder.likeCountView.setText(String.valueOf(comment.likeNumber));
                                holder.likeCountView.setTextColor(SkinHelper.getColor(R.color.comment_like_number_text_color));
                            }
                        }
                    }
                });
    }
}
