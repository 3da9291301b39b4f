/*
 * Click handler that reads the FirstReplyTag set as a SecondReplyAdapter's listener. It hands the
 * reply's simpleCopy and its position to the first-reply adapter's callback, onReplyClick. Nothing
 * happens when either the tag or the callback is null.
 */
package com.vivo.vreader.novel.comment.view.adapter;

import android.view.View;

import com.vivo.vreader.novel.comment.model.bean.FirstReply;
import com.vivo.vreader.novel.comment.presenter.ReplyListPresenter;

public final class ReplyCopyClickListener implements View.OnClickListener {
    public final SecondReplyAdapter holder;

    public ReplyCopyClickListener(SecondReplyAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        SecondReplyAdapter.SecondReplyListener rawTag = holder.listener;
        if (rawTag != null) {
            // A listener of any type other than FirstReplyTag makes this cast throw.
            FirstReplyTag tag = (FirstReplyTag) rawTag;
            FirstReplyAdapter adapter = tag.adapter;
            FirstReply reply = tag.reply;
            int position = tag.position;
            FirstReplyAdapter.OnReplyActionListener cb = adapter.listener;
            // The callback must be a ReplyActionHandler for the cast that follows.
            if (cb != null) {
                FirstReply simple = reply.simpleCopy();
                ((ReplyListPresenter.ReplyActionHandler) cb).onReplyClick(simple, position);
            }
        }
    }
}
