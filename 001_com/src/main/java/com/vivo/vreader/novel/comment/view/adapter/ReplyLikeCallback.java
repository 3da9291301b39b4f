/*
 * Updates one reply and its row after a like action. Result 2 unlikes only if the reply is
 * currently liked, and result 1 likes only if it is not. Any other combination, such as a repeated
 * result, leaves everything unchanged.
 */
package com.vivo.vreader.novel.comment.view.adapter;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.comment.model.bean.SecondReply;
import com.vivo.vreader.novel.comment.presenter.CommentPresenter.LikeStatusListener;

public class ReplyLikeCallback implements LikeStatusListener {

    public final ReplyAdapter.ReplyHolder holder;
    public final SecondReply reply;

    public ReplyLikeCallback(ReplyAdapter adapter, SecondReply reply, ReplyAdapter.ReplyHolder holder) {
        this.reply = reply;
        this.holder = holder;
    }

    @Override
    public void onLikeResult(int result) {
        if (reply.selfLike && result == 2) {
            reply.selfLike = false;
            reply.likeNumber -= 1;
            // The count never goes below zero. For example, a count of 0 shown as liked unlikes to
            // 0, not -1.
            if (reply.likeNumber < 0) {
                reply.likeNumber = 0;
            }
            holder.likeIcon.setImageDrawable(
                    SkinHelper.getDrawable(R.drawable.novel_comment_like_icon));
            holder.likeCount.setText(String.valueOf(reply.likeNumber));
            holder.likeCount.setTextColor(
                    SkinHelper.getColor(R.color.standard_black_3));
        } else if (!reply.selfLike && result == 1) {
            // The reply object is changed along with the views, so a later rebind of this row
            // shows the same state.
            reply.selfLike = true;
            reply.likeNumber += 1;
            holder.likeIcon.setImageDrawable(
                    SkinHelper.getDrawable(R.drawable.novel_comment_like_by_myshelf));
            holder.likeCount.setTextColor(
                    SkinHelper.getColor(R.color.comment_like_number_text_color));
            holder.likeCount.setText(String.valueOf(reply.likeNumber));
        }
    }

}
