/*
 * Applies the outcome of a like or unlike request to one my-likes entry, changing its cancelLike
 * flag, its like count and the holder's like icon together.
 */
package com.vivo.vreader.novel.comment.me.like;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.comment.me.model.NovelLikesItem;
import com.vivo.vreader.novel.comment.presenter.CommentPresenter;

/**
 * 状态回调处理
 */

public class LikeStatusCallback  implements CommentPresenter.LikeStatusListener {
    public final NovelLikesItem.MyLike myLike;
    public final MyLikesController.LikeViewHolder holder;

    public LikeStatusCallback(MyLikesController.LikesAdapter likesAdapter, NovelLikesItem.MyLike myLike, MyLikesController.LikeViewHolder holder) {
        this.myLike = myLike;
        this.holder = holder;
    }

    @Override
    public void onLikeResult(int result) {
        // Result 1 counts only while the entry is cancelled, and result 2 only while it is liked,
        // so a repeated result of the same kind leaves the count as it is. Any other result is
        // ignored.
        if (myLike.cancelLike && result == 1) {
            myLike.cancelLike = false;
            myLike.likeNumber = myLike.likeNumber + 1;
            holder.likeImageView.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_by_myshelf));
        } else if (!myLike.cancelLike && result == 2) {
            myLike.cancelLike = true;
            myLike.likeNumber = myLike.likeNumber - 1;
            // The clamp keeps a count that is already at 0 at 0: 0 minus 1 gives -1, which is
            // reset to 0.
            if (myLike.likeNumber < 0) {
                myLike.likeNumber = 0;
            }
            holder.likeImageView.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_icon));
        }
    }
}
