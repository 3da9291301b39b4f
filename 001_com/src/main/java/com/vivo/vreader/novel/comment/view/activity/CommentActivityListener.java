package com.vivo.vreader.novel.comment.view.activity;

import com.vivo.vreader.novel.comment.view.adapter.CommentAdapter;

/**
 * The comment list's listener on the book comments page: it knows the page (outer) and is told
 * when a row has been removed.
 */
public abstract class CommentActivityListener implements CommentAdapter.CommentActionListener {
    public final BookCommentsActivity outer;

    public CommentActivityListener(BookCommentsActivity outer) {
        this.outer = outer;
    }

    public abstract void onCommentRemoved();
}
