/*
 * Carries one book comment with its id and list position as a plain event object whose fields are
 * public and mutable.
 */
package com.vivo.vreader.novel.comment.event;

import com.vivo.vreader.novel.comment.model.bean.BookComment;

public class BookCommentEvent {
    public int position;
    public long commentId;
    public BookComment comment;

    public BookCommentEvent(int position, long commentId, BookComment comment) {
        this.position = position;
        this.commentId = commentId;
        this.comment = comment;
    }
}
