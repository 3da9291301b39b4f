/*
 * Click handler for a first-level reply in FirstReplyAdapter. It forwards the view, the bound
 * position and the reply to the adapter's presenter with type 1.
 */
package com.vivo.vreader.novel.comment.view.adapter;

import android.view.View;

import com.vivo.vreader.novel.comment.model.bean.FirstReply;

public final class FirstReplyClickListener implements View.OnClickListener {
    public final FirstReplyAdapter adapter;
    public final int position;
    public final FirstReply reply;

    public FirstReplyClickListener(FirstReplyAdapter adapter, int position, FirstReply reply) {
        this.adapter = adapter;
        this.position = position;
        this.reply = reply;
    }

    @Override
    public void onClick(final View v) {
        FirstReplyAdapter a = adapter;
        int pos = position;
        FirstReply rep = reply;
        // Source type 1 maps to position id "4" and any other to "8". These differ from the ids
        // for top comments ("5"/"10") and for second-level replies ("6"/"9").
        String posId = a.sourceType == 1 ? "4" : "8";
        a.presenter.reportCommentClick(v, pos, rep, a.sourceType, 1, posId);
    }
}
