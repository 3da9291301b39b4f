package com.vivo.vreader.novel.comment.model.bean;

/**
 * What the comment input dialog posts: the target (book, chapter, comment and reply), the kind of
 * comment (commentType 1 book / 2 chapter; replyType 1 comment, 2 reply to a comment, 3 reply to
 * a reply), the signed-in account (openId, token) and the list position to update afterwards.
 */
public class CommentReplyParams {
    public int commentType;
    public int sourceType;
    public int replyType;
    public String bookId;
    public String bookName;
    public String chapterId;
    public String chapterTitle;
    public String sourceUrl;
    public String openId;
    public String token;
    public long commentId;
    public long replyId;
    public String replyUserName;
    public int position;
}
