package com.vivo.vreader.novel.comment.event;

/**
 * Posted when a reply is added (add true) or a comment or reply is deleted (add false), so that
 * lists showing the parent comment can change its reply count. type and subType say which kind of
 * comment and reply it was; id is the reply's own id.
 */
public class SecondReplyCommentEvent {
    public long id;
    public long commentId;
    public long replyId;
    public boolean add;
    public int type;
    public int subType;

    public SecondReplyCommentEvent(long id, long commentId, long replyId, boolean add, int type, int subType) {
        this.id = id;
        this.commentId = commentId;
        this.replyId = replyId;
        this.add = add;
        this.type = type;
        this.subType = subType;
    }
}
