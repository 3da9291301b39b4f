/*
 * Applies a finished like or unlike to the reply held by the LikeClickListener and repaints that
 * listener's holder directly, without notifying the adapter.
 */
package com.vivo.vreader.novel.comment.view.adapter;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.comment.presenter.CommentPresenter;

/**
 * 点赞的回调
 */
public class LikeResultCallback implements CommentPresenter.LikeStatusListener {

    public final LikeClickListener clickListener;

    public LikeResultCallback(LikeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onLikeResult(int type) {
        boolean needNotifyAdapter = false;
        // These are the same guarded changes as updateLikeState: only a real change is applied,
        // and an unlike never leaves likeNumber below 0. Example: likeNumber 0 with selfLike true
        // and type 2 goes to -1, then is clamped to 0.
        if (clickListener.reply.selfLike && type == 2) {
            clickListener.reply.selfLike = false;
            clickListener.reply.likeNumber -= 1;
            if (clickListener.reply.likeNumber < 0) {
                clickListener.reply.likeNumber = 0;
            }
            needNotifyAdapter = true;
        } else if (!clickListener.reply.selfLike && type == 1) {
            clickListener.reply.selfLike = true;
            clickListener.reply.likeNumber += 1;
            needNotifyAdapter = true;
        }
        // Only the icon, count and colour are changed, so the row is not rebound. Here the count
        // is plain String.valueOf text, while binding formats it with
        // NovelReaderUtils.formatCount.
        if (needNotifyAdapter) {
            // 设置对应的图标
            if (clickListener.reply.selfLike) {
                clickListener.holder.likeIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_by_myshelf));
                clickListener.holder.likeCountView
                        .setTextColor(SkinHelper.getColor(R.color.comment_like_number_text_color));
                clickListener.holder.likeCountView.setText(
                        String.valueOf(clickListener.reply.likeNumber));
            } else {
                clickListener.holder.likeIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_icon));
                clickListener.holder.likeCountView
                        .setText(String.valueOf(clickListener.reply.likeNumber));
                clickListener.holder.likeCountView
                        .setTextColor(SkinHelper.getColor(R.color.standard_black_3));
            }
        }
    }
}
