/*
 * A book comment, which adds a rating score to the shared comment fields and can be copied field
 * by field.
 */
package com.vivo.vreader.novel.comment.model.bean;

public class BookComment extends Comment {
    /**
     * 评分
     */
    public float score = 0.0f;

    public BookComment() {
    }

    // 对象拷贝
    public BookComment(BookComment comment) {
        this.id = comment.id;
        this.score = comment.score;
        this.selfLike = comment.selfLike;
        this.avatar = comment.avatar;
        this.content = comment.content;
        this.likeNumber = comment.likeNumber;
        this.nickName = comment.nickName;
        this.publishTime = comment.publishTime;
        this.replyNumber = comment.replyNumber;
        this.userId = comment.userId;
    }
}
