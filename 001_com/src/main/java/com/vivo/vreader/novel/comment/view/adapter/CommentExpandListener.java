/*
 * ExpandView callback for a CommentAdapter row. An expand request goes to
 * CommentAdapter.openCommentDetail with the bound comment, the same path a row click takes.
 * onExpanded does nothing.
 */
package com.vivo.vreader.novel.comment.view.adapter;

import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.view.ExpandView;

public class CommentExpandListener implements ExpandView.ExpandCallback {

    public final CommentAdapter adapter;
    public final BookComment comment;

    public CommentExpandListener(CommentAdapter adapter, BookComment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onExpandRequest() {
        CommentAdapter.openCommentDetail(adapter, comment);
    }

    @Override
    public void onExpanded() {

    }
}
