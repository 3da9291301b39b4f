/*
 * Click handler for a second-level reply in ReplyAdapter. It passes the view, the bound position
 * and the reply to the presenter's reportCommentClick.
 */
package com.vivo.vreader.novel.comment.view.adapter;

import android.view.View;

import com.vivo.vreader.novel.comment.model.bean.SecondReply;

public final class SecondReplyActionClickListener implements View.OnClickListener {
    public final ReplyAdapter adapter;
    public final int position;
    public final SecondReply reply;
    public final int viewType;

    public SecondReplyActionClickListener(ReplyAdapter adapter, int position,
                                          SecondReply reply, int viewType) {
        this.adapter = adapter;
        this.position = position;
        this.reply = reply;
        this.viewType = viewType;
    }

    @Override
    public void onClick(final View v) {
        ReplyAdapter a = adapter;
        int pos = position;
        SecondReply rep = reply;
        // The top comment's handler always passes 1. Here the view type the row was bound with is
        // passed through as the type argument.
        int type = viewType;
        // Source type 1 uses position id "6", and any other "9".
        String posId = a.sourceType == 1 ? "6" : "9";
        a.presenter.reportCommentClick(v, pos, rep, a.sourceType, type, posId);
    }
}
