/*
 * Holds one message row read from the server's JSON; MyReplyController's adapter binds it, and
 * handleCommentLike edits its like fields in place.
 */
package com.vivo.vreader.novel.comment.me.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MyMessage implements Serializable {

    public long id;
    public long commentId;
    public long replyId;
    public long refId;
    public String bookId;
    public String bookName;
    public String cover;
    public float score;
    public String chapterId;
    public String chapterTitle;
    public long publishTime;
    public String replyAvatar;
    public String replyContent;
    public String replyNickName;
    public String replyUserId;
    public int likeNumber;
    public long likeTime;
    public String author;
    public int type;

    public String content;

    public boolean selfLike;

    /**
     * Types 2 and 5 count as chapter comments; any other type, including the default 0, does not.
     */
    public boolean isChapterComment() {
        return this.type == 2 || this.type == 5;
    }
}
