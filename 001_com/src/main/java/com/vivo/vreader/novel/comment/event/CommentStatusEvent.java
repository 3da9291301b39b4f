/*
 * Carries a comment id with a type code, a list position and a count, all stored exactly as passed
 * to the constructor.
 */
package com.vivo.vreader.novel.comment.event;

public class CommentStatusEvent {
    public long commentId;
    public int type;
    public int position;
    public int count;

    public CommentStatusEvent(long commentId, int type, int position, int count) {
        this.commentId = commentId;
        this.type = type;
        this.position = position;
        this.count = count;
    }
}
