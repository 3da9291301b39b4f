/*
 * Like button handler for the top comment of a ReplyAdapter. It sends a like or unlike request
 * through the adapter's presenter and leaves the result to TopLikeCallback, which holds the
 * adapter and the header holder.
 */
package com.vivo.vreader.novel.comment.view.adapter;

import android.view.View;

import com.vivo.vreader.novel.comment.model.bean.Comment;

public final class CommentLikeClickListener implements View.OnClickListener {
    public final ReplyAdapter adapter;
    public final int position;
    public final ReplyAdapter.DetailHeaderHolder callback;

    public CommentLikeClickListener(
            ReplyAdapter adapter, int position, ReplyAdapter.DetailHeaderHolder callback) {
        this.adapter = adapter;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void onClick(final View v) {
        ReplyAdapter adapter = this.adapter;
        ReplyAdapter.DetailHeaderHolder callback = this.callback;
        Comment topComment = adapter.topComment;
        // Action 2 undoes an existing like and 1 adds one, the same values
        // CommentLikeToggleListener checks in its result.
        int i = topComment.selfLike ? 2 : 1;
        // Uses the same position ids as the top comment's action click: "5" for source type 1,
        // "10" otherwise.
        String posId = adapter.sourceType == 1 ? "5" : "10";
        adapter.presenter.likeComment(posId, i, topComment, adapter.sourceType, 1,
                new TopLikeCallback(adapter, callback));
    }
}
