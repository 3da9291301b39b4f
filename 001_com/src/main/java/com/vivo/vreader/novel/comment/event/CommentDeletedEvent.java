/*
 * Carries the ids and list positions of a deleted comment or reply. The constructor leaves the
 * content field null, so it is set only by direct assignment.
 */
package com.vivo.vreader.novel.comment.event;

/**
 * Comment deleted event
 */
public class CommentDeletedEvent {
    public long commentId;
    public long replyId;
    public int position;
    public int childPosition;
    public String content;

    public CommentDeletedEvent(long commentId, long replyId, int position, int childPosition) {
        this.commentId = commentId;
        this.replyId = replyId;
        this.position = position;
        this.childPosition = childPosition;
    }
}
