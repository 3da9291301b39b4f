/*
 * Applies a like action's result to the adapter's top comment and the header row's views.
 * topComment is read through the adapter when the result arrives, so it must be non-null then.
 */
package com.vivo.vreader.novel.comment.view.adapter;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.comment.presenter.CommentPresenter.LikeStatusListener;

public class TopLikeCallback implements LikeStatusListener {

    public final ReplyAdapter adapter;
    public final ReplyAdapter.DetailHeaderHolder holder;

    public TopLikeCallback(ReplyAdapter adapter, ReplyAdapter.DetailHeaderHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLikeResult(int result) {
        // Result 2 unlikes only if currently liked, and result 1 likes only if not; repeats of the
        // current state change nothing.
        if (adapter.topComment.selfLike && result == 2) {
            adapter.topComment.selfLike = false;
            adapter.topComment.likeNumber -= 1;
            // The count is clamped at zero on unlike.
            if (adapter.topComment.likeNumber < 0) {
                adapter.topComment.likeNumber = 0;
            }
            holder.likeIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_icon));
            holder.likeCount.setText(String.valueOf(adapter.topComment.likeNumber));
            holder.likeCount.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
        } else if (!adapter.topComment.selfLike && result == 1) {
            adapter.topComment.selfLike = true;
            adapter.topComment.likeNumber += 1;
            holder.likeIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_by_myshelf));
            holder.likeCount.setText(String.valueOf(adapter.topComment.likeNumber));
            holder.likeCount.setTextColor(SkinHelper.getColor(R.color.comment_like_number_text_color));
        }
    }

}
