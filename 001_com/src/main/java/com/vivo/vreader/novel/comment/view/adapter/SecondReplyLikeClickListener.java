/*
 * Like button for a second-level reply in ReplyAdapter. It asks the presenter to like or unlike
 * the reply and hands the result to ReplyLikeCallback, which holds the adapter, the reply and the
 * row holder.
 */
package com.vivo.vreader.novel.comment.view.adapter;

import android.view.View;

import com.vivo.vreader.novel.comment.model.bean.SecondReply;

public final class SecondReplyLikeClickListener implements View.OnClickListener {
    public final ReplyAdapter adapter;
    public final SecondReply reply;
    public final int position;
    public final ReplyAdapter.ReplyHolder callback;

    public SecondReplyLikeClickListener(
            ReplyAdapter adapter, SecondReply reply, int position,
            ReplyAdapter.ReplyHolder callback) {
        this.adapter = adapter;
        this.reply = reply;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void onClick(final View v) {
        ReplyAdapter adapter = this.adapter;
        SecondReply reply = this.reply;
        ReplyAdapter.ReplyHolder callback = this.callback;

        // By the reply's flag at click time, 2 removes the user's existing like and 1 adds one.
        int i = reply.selfLike ? 2 : 1;
        String posId = adapter.sourceType == 1 ? "6" : "9";
        // The type argument is 2 here, where the top comment passes 1 and all-comments rows pass
        // 0. Position ids match the reply's action click.
        adapter.presenter.likeComment(posId, i, reply, adapter.sourceType, 2,
                new ReplyLikeCallback(adapter, reply, callback));
    }
}
