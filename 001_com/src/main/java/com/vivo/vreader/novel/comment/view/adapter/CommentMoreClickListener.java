/*
 * Handler for the more icon on a CommentAdapter row. It passes the view, the position captured at
 * bind time and the comment to the presenter's reportCommentClick, with source type 1, type 0 and
 * position id "2".
 */
package com.vivo.vreader.novel.comment.view.adapter;

import android.view.View;

import com.vivo.vreader.novel.comment.model.bean.BookComment;

public class CommentMoreClickListener implements View.OnClickListener {
    public final CommentAdapter adapter;
    public final int position;
    public final BookComment comment;

    public CommentMoreClickListener(CommentAdapter adapter, int position, BookComment comment) {
        this.adapter = adapter;
        this.position = position;
        this.comment = comment;
    }

    @Override
    public void onClick(final View v) {
        adapter.presenter.reportCommentClick(v, position, comment,
                1, 0, "2");
    }
}
