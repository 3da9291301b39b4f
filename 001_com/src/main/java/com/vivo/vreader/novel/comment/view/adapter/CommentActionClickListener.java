/*
 * Click handler for the top comment of a ReplyAdapter. It forwards the view, the position bound at
 * bind time and the top comment to the presenter's reportCommentClick, with type 1.
 */
package com.vivo.vreader.novel.comment.view.adapter;

import android.view.View;

public final class CommentActionClickListener implements View.OnClickListener {
    public final ReplyAdapter adapter;
    public final int position;

    public CommentActionClickListener(ReplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        ReplyAdapter a = adapter;
        int pos = position;
        // Source type 1 uses position id "5"; any other source type uses "10".
        String posId = a.sourceType == 1 ? "5" : "10";
        a.presenter.reportCommentClick(v, pos, a.topComment, a.sourceType, 1, posId);
    }
}
