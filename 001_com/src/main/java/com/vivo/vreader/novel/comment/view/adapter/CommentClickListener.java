/*
 * Row click handler for CommentAdapter. It keeps the bound comment and hands it to
 * CommentAdapter.openCommentDetail, which launches the detail screen and logs the click.
 */
package com.vivo.vreader.novel.comment.view.adapter;

import android.view.View;

import com.vivo.vreader.novel.comment.model.bean.BookComment;

public class CommentClickListener implements View.OnClickListener {
    public final CommentAdapter adapter;
    public final BookComment comment;

    public CommentClickListener(CommentAdapter adapter, BookComment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(final View v) {
        CommentAdapter.openCommentDetail(adapter, comment);
    }
}
